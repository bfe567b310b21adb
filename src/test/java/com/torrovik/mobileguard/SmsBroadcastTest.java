package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.torrovik.mobileguard.module.harass.entity.BlackListEntity;
import com.torrovik.mobileguard.module.harass.entity.SmsSpamEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import phone.SmsApp;
import unnamed.BlackListDao;
import unnamed.SmsSpamManager;

/** Without the SMS app, the SMS broadcast itself is filtered: a black-listed sender's SMS is taken out of it. */
@RunWith(RobolectricTestRunner.class)
public class SmsBroadcastTest {

    /** A GSM SMS-DELIVER PDU from the number, its text in UCS-2. */
    static byte[] pdu(String number, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre
        pdu.write(0x04); // SMS-DELIVER
        pdu.write(number.length());
        pdu.write(0x81);
        String digits = number.length() % 2 == 0 ? number : number + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00); // protocol
        pdu.write(0x08); // UCS-2
        pdu.write(new byte[] {0x62, 0x21, 0x61, 0x01, 0x00, 0x00, 0x00}, 0, 7);
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    @Test
    public void smsFromABlackListedNumberIsSavedAndTheBroadcastStopped() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).removePackage(SmsApp.PACKAGE);
        BlackListEntity black = new BlackListEntity();
        black.setPhoneNumber("13800000001");
        BlackListDao.getInstance(app).save(black);
        List<String> reachedSystem = new ArrayList<String>();
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(0);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reachedSystem.add(intent.getStringExtra("from"));
            }
        }, filter);

        for (String number : new String[] {"13800000001", "13800000002"}) {
            Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("from", number)
                    .putExtra("pdus", new Object[] {pdu(number, "Hello from " + number)});
            app.sendOrderedBroadcast(sms, null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<SmsSpamEntity> spam = SmsSpamManager.getInstance(app).findAll();
        assertEquals(1, spam.size());
        assertEquals("Hello from 13800000001", spam.get(0).getBody());
        assertEquals(List.of("13800000002"), reachedSystem);
    }
}
