package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torrovik.mobileguard.tmsecure.module.network.CodeName;
import com.torrovik.mobileguard.traffic.TrafficSettingActivity;

import java.util.List;

/**
 * A card brand of the SIM card dialog: its code is kept.
 */
public final class BrandSelectedListener implements AdapterView.OnItemSelectedListener {
    private final TrafficSettingActivity activity;

    public BrandSelectedListener(TrafficSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        List<CodeName> brands = TrafficSettingActivity.getBrands(activity);
        String code = brands != null && position < brands.size() ? brands.get(position).mCode
                : TrafficSettingActivity.mapBrandToCardCode(String.valueOf(parent.getItemAtPosition(position)));
        TrafficSettingActivity.setBrandCode(activity, code);
        TrafficSettingActivity.setSimCardType(activity, code);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
