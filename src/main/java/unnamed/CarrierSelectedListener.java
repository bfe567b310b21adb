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
 * A carrier of the SIM card dialog: its code is kept and its card brands are offered.
 */
public final class CarrierSelectedListener implements AdapterView.OnItemSelectedListener {
    private final TrafficSettingActivity activity;
    private final Spinner brandSpinner;

    public CarrierSelectedListener(TrafficSettingActivity activity, Spinner brandSpinner) {
        this.activity = activity;
        this.brandSpinner = brandSpinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        List<CodeName> carriers = TrafficSettingActivity.getCarriers(activity);
        String[] names;
        String brand;
        if (TrafficSettingActivity.getProvinces(activity).isEmpty()) {
            TrafficSettingActivity.setCarrierCode(activity, (String) TrafficSettingActivity.getCarrierNames().get(position));
            List<String> brands = TrafficSettingActivity.getBrandNamesFor(position);
            names = brands.toArray(new String[brands.size()]);
            brand = names.length == 0 ? "" : TrafficSettingActivity.mapBrandToCardCode(names[0]);
        } else {
            String code = carriers.get(position).mCode;
            TrafficSettingActivity.setCarrierCode(activity, code);
            List<CodeName> brands = TrafficSettingActivity.getCorrectionManager(activity).getBrands(code);
            TrafficSettingActivity.setBrands(activity, brands);
            names = new String[brands.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = brands.get(i).mName;
            }
            brand = names.length == 0 ? "" : brands.get(0).mCode;
        }
        TrafficSettingActivity.setBrandNames(activity, names);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.spinner_simple, names);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        TrafficSettingActivity.setBrandAdapter(activity, adapter);
        brandSpinner.setAdapter(adapter);
        // The new list shows its first brand.
        TrafficSettingActivity.setBrandCode(activity, brand);
        TrafficSettingActivity.setSimCardType(activity, brand);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
