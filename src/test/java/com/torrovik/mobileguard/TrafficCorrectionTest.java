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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import backend.GuardBackend;
import unnamed.AreaDatabase;
import unnamed.ByteFormatter;
import unnamed.HarassSettings;
import unnamed.TrafficPrefs;

/** Correction of the used traffic by the carrier's reply to a query SMS. */
@RunWith(RobolectricTestRunner.class)
public class TrafficCorrectionTest {
    private static final long MB = 1024 * 1024;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theCarriersReplyToTheQuerySmsCorrectsThePlanAndTheUsedAmount() throws Exception {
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
        Intent listen = BackendTest.started(TrafficService.class);
        while (!"traffic_adjust_sms_listener_register_action".equals(listen.getAction())) {
            listen = BackendTest.started(TrafficService.class);
        }
        Robolectric.buildService(TrafficService.class, listen).create().startCommand(0, 1);
        HarassSettings.getInstance(app);
        HarassSettings.setSmsServiceState(false);
        Intent reply = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu("10086", "尊敬的客户，您本月套餐总流量1024MB，已用300MB，剩余724MB。")})
                .putExtra("format", "3gpp");
        app.sendBroadcast(reply);
        shadowOf(Looper.getMainLooper()).idle();

        BackendTest.waitFor(() -> TrafficPrefs.getMonthTotal() == 1024 * MB);
        assertEquals(ByteFormatter.formatBytes(300 * MB), ((TextView) screen.findViewById(R.id.tv_traffic_month_used)).getText().toString());
        assertEquals(ByteFormatter.toUnitParts(724 * MB)[0], ((TextView) screen.findViewById(R.id.tv_traffic_rest_amount_value)).getText().toString());
        backend.stop();
    }

    /** A GSM SMS-DELIVER PDU of a UCS-2 text from the number, as the radio hands it over. */
    static byte[] pdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);
        pdu.write(4);
        pdu.write(from.length());
        pdu.write(0x81);
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0);
        pdu.write(8);
        pdu.write(new byte[] {0x62, 0x21, 0x61, 0x21, 0, 0, 0}, 0, 7);
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }
}
