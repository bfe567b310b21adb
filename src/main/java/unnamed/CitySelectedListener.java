package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torrovik.mobileguard.tmsecure.module.network.CodeName;
import com.torrovik.mobileguard.traffic.TrafficSettingActivity;

import java.util.List;

/**
 * A city of the SIM card dialog: its area code is kept.
 */
public final class CitySelectedListener implements AdapterView.OnItemSelectedListener {
    private final TrafficSettingActivity activity;

    public CitySelectedListener(TrafficSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        List<CodeName> cities = TrafficSettingActivity.getCities(activity);
        if (cities != null && position < cities.size()) {
            TrafficSettingActivity.setSimType(activity, cities.get(position).mCode);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
