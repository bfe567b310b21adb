package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torrovik.mobileguard.traffic.TrafficSettingActivity;

/**
 * A row of the day list chooses that day (the first row is the 1st).
 */
public final class ClosingDayChoiceListener implements AdapterView.OnItemClickListener {
    private final TrafficSettingActivity activity;

    public ClosingDayChoiceListener(TrafficSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TrafficSettingActivity.setSelectedDayValue(activity, position + 1);
    }
}
