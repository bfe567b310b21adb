package unnamed;

import android.content.Intent;
import android.text.format.Formatter;
import android.widget.TextView;

import com.torrovik.mobileguard.deskfloating.MemoryFloatingView;

/**
 * Clear callback of the memory float: adds up the freed memory, then records the boost, shows the
 * amount, tells the memory views and closes the animation 3 s later.
 */
public class MemoryStateListener implements ClearCallback {
    private final MemoryFloatingView view;
    private long freed;

    public MemoryStateListener(MemoryFloatingView view) {
        this.view = view;
    }

    @Override
    public void onCleared(long size) {
        freed += size;
    }

    @Override
    public void onFinished() {
        view.recordAccelerate(freed);
        TextView talkText = MemoryFloatingView.getTalkText(view);
        talkText.setVisibility(TextView.VISIBLE);
        talkText.setText("释放了" + Formatter.formatFileSize(view.getContext(), freed) + "内存！");
        freed = 0;
        view.getContext().sendBroadcast(new Intent("action.receiver.memory.changed"));
        MemoryFloatingView.getAnimHandler(view).sendEmptyMessageDelayed(ClickHandler.MSG_CLOSE, 3000);
    }
}
