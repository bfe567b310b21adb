package unnamed;

import android.view.View;

import com.torrovik.mobileguard.tmsecure.module.network.TrafficCorrectionConfig;
import com.torrovik.mobileguard.traffic.TrafficSettingActivity;

/**
 * Keeps the SIM card chosen in the dialog, with the carrier's query SMS for it, and corrects
 * the used amount if the card was asked for to do so.
 */
public final class CardSettingOkListener implements View.OnClickListener {
    private final TrafficSettingActivity activity;
    private final boolean correct;

    public CardSettingOkListener(TrafficSettingActivity activity, boolean correct) {
        this.activity = activity;
        this.correct = correct;
    }

    @Override
    public void onClick(View v) {
        SmsReportHelper helper = TrafficSettingActivity.getSimInfoHelper(activity);
        helper.saveCard(TrafficSettingActivity.getProvinceCode(activity), TrafficSettingActivity.getSimType(activity),
                TrafficSettingActivity.getCarrierCode(activity), TrafficSettingActivity.getBrandCode(activity));
        TrafficCorrectionConfig config = TrafficSettingActivity.getCorrectionManager(activity).getConfig();
        config.mProvinceCode = helper.getProvinceCode();
        config.mCityCode = helper.getSimType();
        config.mCarrierCode = helper.getCarrierCode();
        config.mBrandCode = helper.getBrandCode();
        activity.mCorrectionNumber = helper.getCorrectionNumber();
        activity.mCorrectionContent = helper.getCorrectionContent();
        TrafficSettingActivity.getCardSettingDialog(activity).dismiss();
        if (correct) {
            SettingItemClickListener.correct(activity, helper);
        }
    }
}
