package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.home.MainActivity;
import com.torrovik.mobileguard.home.MainSetActivity;
import com.torrovik.mobileguard.home.MobileZoneActivity;
import com.torrovik.mobileguard.safereport.SafeReportMainActivity;

/**
 * Opens the screen of the main screen's tile that was tapped. The function screens are named by
 * class, as each comes with its own part of the older version; the optimize button ends the
 * background processes that the scan found and the toolkit tile opens the toolkit dialog.
 */
public final class ItemClickHandler implements ItemClickListener {
    private static final String PACKAGE = "com.torrovik.mobileguard.";
    private final MainActivity activity;

    public ItemClickHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_mobile_toolkit:
                MainActivity.openToolKit(activity);
                break;
            case R.id.ll_harass_intercept:
                open("harass.HarassMainActivity");
                break;
            case R.id.ll_perimission:
                open("permissionlib.ui.permission.PermissionHome");
                break;
            case R.id.ll_privacy_room:
                // A privacy space without a password is set up first; else its password is asked.
                open(new GestureHelper(activity).getValue("priva_password_real").length() == 0
                        ? "privacy.PrivacyGuideActivity" : "privacy.UnlockWordPasswordActivity");
                break;
            case R.id.ll_traffic_warm:
                open("traffic.TrafficWarmActivity");
                break;
            case R.id.ll_rubbish_clear:
                open("rubbish.RubbishClearMainActivity");
                break;
            case R.id.ll_virus_scan:
                open("security.VirusScanMainActivity");
                break;
            case R.id.ll_phone_lost:
                open("phonesteal.PhoneLostProtectActivity");
                break;
            case R.id.ll_mobile_guard:
                activity.startActivity(new Intent(activity, MobileZoneActivity.class));
                break;
            case R.id.iv_speed_report:
                activity.startActivity(new Intent(activity, SafeReportMainActivity.class));
                break;
            case R.id.btn_mainactivity_more:
                activity.startActivity(new Intent(activity, MainSetActivity.class));
                break;
            case R.id.btn_main_optimize:
                java.util.List<ProcessItem> items = MainActivity.getFirstItemList(activity);
                ProcessScanner.clear(activity, items != null ? items : new java.util.ArrayList<ProcessItem>(),
                        activity.optimizeCallback);
                break;
            default:
                break;
        }
    }

    private void open(String screen) {
        activity.startActivity(new Intent().setClassName(activity, PACKAGE + screen));
    }
}
