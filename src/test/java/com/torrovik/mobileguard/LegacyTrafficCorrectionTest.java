package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.telephony.SmsManager;

import com.torrovik.mobileguard.traffic.TrafficSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import unnamed.AreaDatabase;
import unnamed.ConfigManager;

/** The older settings' correction of the used traffic by the carrier's reply to a query SMS. */
@RunWith(RobolectricTestRunner.class)
public class LegacyTrafficCorrectionTest {
    private static final long MB = 1024 * 1024;

    @Test
    public void theCarriersReplyCorrectsTheUsedAmountAndAReplyWithoutOneFails() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        AreaDatabase.getInstance(app).db.execSQL("insert into llcx values (?, ?, ?, ?, ?, ?, ?)",
                new Object[] {"北京", "北京", "10", "CMCC", "szx_card", "CXLL", "10086"});
        ConfigManager traffic = ConfigManager.getInstance(app);
        traffic.setMonthUsedBytes(5 * MB);
        TrafficSettingActivity screen = Robolectric.buildActivity(TrafficSettingActivity.class).setup().get();

        // Without a SIM card set, the correction asks for it first, then sends the query.
        screen.findViewById(R.id.traffic_correct_cp).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        card.findViewById(R.id.btn_left).performClick();
        ShadowSmsManager.TextSmsParams query = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("10086", query.getDestinationAddress());
        assertEquals("CXLL", query.getText());
        receive("10086", "尊敬的客户，您本月套餐总流量1024MB，已用300MB，剩余724MB。");
        assertEquals(300 * MB, traffic.getMonthUsed());
        assertEquals(app.getString(R.string.traffic_correct_msg_succeed), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.traffic_correct_cp).performClick();
        receive("10086", "欢迎使用流量查询");
        assertEquals(app.getString(R.string.traffic_correct_msg_failure), ShadowToast.getTextOfLatestToast());
        assertEquals(300 * MB, traffic.getMonthUsed());
    }

    /** The SMS arrives at the phone's SMS app. */
    private static void receive(String from, String text) {
        Phone.smsApp.receive(from, text);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
