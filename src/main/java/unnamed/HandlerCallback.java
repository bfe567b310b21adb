package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;

import com.torrovik.mobileguard.rubbish.RubbishClearMainActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The older junk clear's screen during its clean: 1 the clean started, 2 it ended, with the
 * entries cleaned, which leave the list.
 */
public final class HandlerCallback extends Handler {
    private final RubbishClearMainActivity activity;

    public HandlerCallback(RubbishClearMainActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                RubbishClearMainActivity.getScanBtn(activity).setEnabled(false);
                RubbishClearMainActivity.getContentText(activity).setText("正在清理…");
                break;
            case 2:
                Set<?> cleaned = (Set<?>) msg.obj;
                long size = 0;
                for (List<ProcessItem> group : RubbishClearMainActivity.getChildLists(activity)) {
                    for (Iterator<ProcessItem> it = group.iterator(); it.hasNext(); ) {
                        ProcessItem item = it.next();
                        if (cleaned.contains(item.file)) {
                            size += item.size;
                            it.remove();
                        }
                    }
                }
                activity.setTotalSelectedSize(0L);
                RubbishClearMainActivity.getScanBtn(activity).setVisibility(View.GONE);
                RubbishClearMainActivity.getSizeLayout(activity).setVisibility(View.GONE);
                RubbishClearMainActivity.getOverTip(activity).setVisibility(View.VISIBLE);
                RubbishClearMainActivity.getOverSizeText(activity).setText(
                        "清理完成，共清理 " + Formatter.formatFileSize(activity, size));
                RubbishClearMainActivity.getContentText(activity).setText("");
                RubbishClearMainActivity.postChangeUi(activity);
                break;
            default:
                break;
        }
    }
}
