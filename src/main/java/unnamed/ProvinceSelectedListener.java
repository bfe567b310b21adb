package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.tmsecure.module.network.CodeName;
import com.torrovik.mobileguard.traffic.TrafficSettingActivity;

import java.util.List;

/**
 * A province of the SIM card dialog: its code is kept and its cities are offered.
 */
public final class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {
    private final TrafficSettingActivity activity;
    private final Spinner citySpinner;

    public ProvinceSelectedListener(TrafficSettingActivity activity, Spinner citySpinner) {
        this.activity = activity;
        this.citySpinner = citySpinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        List<CodeName> provinces = TrafficSettingActivity.getProvinces(activity);
        if (provinces.isEmpty()) {
            TrafficSettingActivity.setProvinceCode(activity, TrafficSettingActivity.getProvinceNames(activity)[position]);
            return;
        }
        String code = provinces.get(position).mCode;
        TrafficSettingActivity.setProvinceCode(activity, code);
        List<CodeName> cities = TrafficSettingActivity.getCorrectionManager(activity).getCities(code);
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).mName;
        }
        TrafficSettingActivity.setCities(activity, cities);
        TrafficSettingActivity.setCityNames(activity, names);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.spinner_simple, names);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        TrafficSettingActivity.setCityAdapter(activity, adapter);
        citySpinner.setAdapter(adapter);
        // The new list shows its first city.
        TrafficSettingActivity.setSimType(activity, cities.isEmpty() ? code : cities.get(0).mCode);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
