package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.torrovik.mobileguard.service.GuardService;
import com.torrovik.mobileguard.service.WindowFloatPhoneCallService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older version's caller-ID float on a call out: the guard hears the call and the float shows the number. */
@RunWith(RobolectricTestRunner.class)
public class LegacyCallOutFloatTest {

    @Test
    public void aCallOutShowsItsNumberInTheFloat() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(GuardService.class).create().startCommand(0, 1);

        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL), null, null, null,
                Activity.RESULT_OK, "138 0000 0005", null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent show = BackendTest.started(WindowFloatPhoneCallService.class);
        assertEquals(1, show.getIntExtra("flag_out_in", 0));
        WindowFloatPhoneCallService floatService = Robolectric.buildService(WindowFloatPhoneCallService.class, show)
                .create().startCommand(0, 1).get();
        TextView number = (TextView) WindowFloatPhoneCallService.getFloatView(floatService).findViewById(R.id.float_view_phone_tv);
        assertEquals("13800000005", number.getText().toString());
    }
}
