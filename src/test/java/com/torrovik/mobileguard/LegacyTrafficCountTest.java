package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovik.mobileguard.service.NotificationService;
import com.torrovik.mobileguard.traffic.TrafficUseActivity;
import com.torrovik.mobileguard.traffic.TrafficWarmActivity;
import com.torrovik.mobileguard.traffic.TrafficWarnDialog;
import com.torrovik.mobileguard.traffic.entity.AppTrafficMonthEntiy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import unnamed.ConfigManager;

/** The older traffic count: the phone's mobile traffic summed per app and per day against the plan. */
@RunWith(RobolectricTestRunner.class)
public class LegacyTrafficCountTest {
    private static final long MB = 1024 * 1024;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void mobileTrafficIsSummedPerAppAndDayAgainstThePlanAndTheWarningLevelRaisesTheWarning() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        Phone.install("com.example.game", folder.newFile("game.apk"));
        Phone.install("com.example.chat", folder.newFile("chat.apk"));
        Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        // The count starts ten seconds after the service, from the counters as they are then, and
        // settles the day's figures in its first passes.
        minutes(2);
        ConfigManager traffic = ConfigManager.getInstance(app);
        long dayBefore = traffic.getDayUsed();
        long monthBefore = traffic.getMonthUsed();

        Phone.useMobileData("com.example.game", 6 * MB);
        Phone.useMobileData("com.example.chat", 3 * MB);
        minutes(1);
        assertEquals(9 * MB, traffic.getDayUsed() - dayBefore);
        assertEquals(9 * MB, traffic.getMonthUsed() - monthBefore);
        TrafficUseActivity ranking = Robolectric.buildActivity(TrafficUseActivity.class).setup().get();
        ListView apps = (ListView) ranking.findViewById(R.id.traffic_use_lv);
        BackendTest.waitFor(() -> apps.getAdapter() != null);
        AppTrafficMonthEntiy most = (AppTrafficMonthEntiy) apps.getAdapter().getItem(0);
        assertEquals("com.example.game", most.getPackageName());
        assertEquals(6 * MB, most.getTx() + most.getRx());
        AppTrafficMonthEntiy next = (AppTrafficMonthEntiy) apps.getAdapter().getItem(1);
        assertEquals(3 * MB, next.getTx() + next.getRx());

        // A 10 MB plan warns when less than 20% of it is left: 9 MB used passes that.
        TrafficWarmActivity screen = Robolectric.buildActivity(TrafficWarmActivity.class).setup().get();
        screen.findViewById(R.id.tv_traffic_surplus).performClick();
        Dialog plan = ShadowDialog.getLatestDialog();
        ((EditText) plan.findViewById(R.id.et_trans_plan)).setText("10");
        plan.findViewById(R.id.btn_left).performClick();
        assertEquals(app.getString(R.string.traffic_main_surplus, "1MB"), ((TextView) screen.findViewById(R.id.tv_traffic_surplus)).getText().toString());
        shadowOf(app).clearNextStartedActivities();
        minutes(1);
        Intent warning = shadowOf(app).getNextStartedActivity();
        while (warning != null && !warning.getBooleanExtra("isMonth", false)) {
            warning = shadowOf(app).getNextStartedActivity();
        }
        assertTrue(warning != null && warning.getComponent().getClassName().equals(TrafficWarnDialog.class.getName()));
        TrafficWarnDialog dialog = Robolectric.buildActivity(TrafficWarnDialog.class, warning).setup().get();
        assertEquals(app.getString(R.string.traffic_warn_dialog_month, "1MB"),
                ((TextView) dialog.findViewById(R.id.traffic_warn_content)).getText().toString());
    }

    /** Time passes on the phone, in the service's own steps. */
    private static void minutes(int minutes) throws InterruptedException {
        for (int i = 0; i < minutes * 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Thread.sleep(20);
        }
    }
}
