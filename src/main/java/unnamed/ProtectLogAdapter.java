package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldabex.safe.common.utils.DateFormatUtil;
import com.soldabex.safe.module.heartconnect.model.HeartEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectLogEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectType;

import java.util.List;

/**
 * The rows of a family-guard history: a month header, or an entry's time and text (with the
 * address that a location request found). New lists come from other threads through its loader,
 * which the screen releases when it closes.
 */
public class ProtectLogAdapter extends BaseAdapter {
    private final Context context;
    private List<ProtectLogEntity> logs;
    public HeartEntity heartEntity;
    public final Loader loader = new Loader();
    public final Loader locationHelper = loader;

    /** Hands new lists to the main thread; released, it drops the ones still waiting. */
    public final class Loader {
        private final Handler handler = new Handler(Looper.getMainLooper());

        void show(final List<ProtectLogEntity> list) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    logs = list;
                    notifyDataSetChanged();
                }
            });
        }

        public void release() {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public ProtectLogAdapter(Context context, List<ProtectLogEntity> logs, HeartEntity heartEntity) {
        this.context = context;
        this.logs = logs;
        this.heartEntity = heartEntity;
    }

    public void setLogs(List<ProtectLogEntity> list) {
        loader.show(list);
    }

    @Override
    public int getCount() {
        return logs.size();
    }

    @Override
    public ProtectLogEntity getItem(int position) {
        return logs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setPadding(24, 16, 24, 16);
        ProtectLogEntity log = getItem(position);
        if (log.isHeader) {
            row.setText(DateFormatUtil.format(DateFormatUtil.Format.yyyy_MM, log.date));
        } else {
            String text = DateFormatUtil.format(DateFormatUtil.Format.yyyy_MM_dd__HH_mm, log.date) + "  " + log.content;
            row.setText(log.protectType == ProtectType.SAFEADDRESS && log.address != null ? text + "\n" + log.address : text);
        }
        return row;
    }
}
