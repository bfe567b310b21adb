package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.TextView;

import com.torrovik.mobileguard.module.traffic.TrafficActivity;
import com.torrovik.mobileguard.module.traffic.service.TrafficService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;


import backend.GuardBackend;
import unnamed.AreaDatabase;
import unnamed.ByteFormatter;
import unnamed.TrafficPrefs;

/** Correction of the used traffic by the carrier's reply to a query SMS. */
@RunWith(RobolectricTestRunner.class)
public class TrafficCorrectionTest {
    private static final long MB = 1024 * 1024;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theCarriersReplyToTheQuerySmsCorrectsThePlanAndTheUsedAmountAndAnUnreadableOneFails() throws Exception {
        Phone.setUp();
        GuardBackend backend = GuardBackend.start(folder.getRoot());
        Application app = RuntimeEnvironment.getApplication();
        AreaDatabase.getInstance(app).db.execSQL("insert into llcx values (?, ?, ?, ?, ?, ?, ?)",
                new Object[] {"北京", "北京", "10", "CMCC", "szx_card", "CXLL", "10086"});
        TrafficActivity screen = Robolectric.buildActivity(TrafficActivity.class).setup().get();
        Thread.sleep(600);
        screen.findViewById(R.id.btn_traffic_calibrate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        ShadowSmsManager.TextSmsParams query = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("10086", query.getDestinationAddress());
        assertEquals("CXLL", query.getText());
        ServiceController<TrafficService> service = Robolectric.buildService(TrafficService.class, next(app, "traffic_adjust_sms_listener_register_action")).create().startCommand(0, 1);

        receive(app, "10086", "欢迎使用流量查询");
        service.withIntent(next(app, "traffic_adjust_sms_listener_unregister_action")).startCommand(0, 2);
        assertEquals(app.getString(R.string.traffic_adjust_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, TrafficPrefs.getMonthTotal());

        Thread.sleep(600);
        screen.findViewById(R.id.btn_traffic_calibrate).performClick();
        assertEquals("CXLL", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        service.withIntent(next(app, "traffic_adjust_sms_listener_register_action")).startCommand(0, 3);
        receive(app, "10086", "尊敬的客户，您本月套餐总流量1024MB，已用300MB，剩余724MB。");
        BackendTest.waitFor(() -> TrafficPrefs.getMonthTotal() == 1024 * MB);
        assertEquals(ByteFormatter.formatBytes(300 * MB), ((TextView) screen.findViewById(R.id.tv_traffic_month_used)).getText().toString());
        assertEquals(ByteFormatter.toUnitParts(724 * MB)[0], ((TextView) screen.findViewById(R.id.tv_traffic_rest_amount_value)).getText().toString());
        backend.stop();
    }

    /** The SMS arrives at the phone's SMS app. */
    private static void receive(Application app, String from, String text) {
        Phone.smsApp.receive(from, text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next start of the traffic service with this action, once the app asks for it. */
    private static Intent next(Application app, String action) throws Exception {
        Intent[] found = new Intent[1];
        BackendTest.waitFor(() -> {
            for (Intent started; found[0] == null && (started = shadowOf(app).getNextStartedService()) != null; ) {
                found[0] = action.equals(started.getAction()) ? started : null;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
