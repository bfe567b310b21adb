package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.torrovik.mobileguard.harass.net.NetHeadFirstActivity;
import com.torrovik.mobileguard.harass.net.NetHeadSettingActivity;

/** The time dialog's fields: a touch opens the time picker at the field's time. */
public final class NetHeadTimeTouchListener implements View.OnTouchListener {
    private final NetHeadSettingActivity activity;

    public NetHeadTimeTouchListener(NetHeadSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            EditText field = (EditText) v;
            int[] time = NetHeadSettingActivity.parseHourMinute(field.getText().toString());
            boolean start = field == NetHeadSettingActivity.getStartEdit1(activity) || field == NetHeadSettingActivity.getStartEdit2(activity)
                    || field == NetHeadSettingActivity.getStartEdit3(activity);
            NetHeadFirstActivity.showTimePicker(field, start ? 1 : 2, time[0], time[1], activity);
        }
        return true;
    }
}
