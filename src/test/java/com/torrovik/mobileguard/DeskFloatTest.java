package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.torrovik.mobileguard.home.HomeSettingActivity;
import com.torrovik.mobileguard.module.traffic.view.TrafficSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The floats on the home screen: the memory ball with the memory in use, and the traffic speed once switched on. */
@RunWith(RobolectricTestRunner.class)
public class DeskFloatTest {

    /** The texts of the app's windows over the screen in front, a while after it came to the front. */
    private static List<String> floatsOver(String packageName) {
        PhoneLauncher.toFront(packageName);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        List<String> texts = new ArrayList<String>();
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (((WindowManager.LayoutParams) window.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) {
                collect(window, texts);
            }
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void theMemoryBallShowsOnTheHomeScreenOnlyWhileOnAndTheTrafficFloatOnceSwitchedOn() throws Exception {
        Phone.setUp();
        String app = RuntimeEnvironment.getApplication().getPackageName();
        List<String> floats = floatsOver(PhoneLauncher.PACKAGE);
        assertEquals(1, floats.size());
        assertTrue(floats.get(0), floats.get(0).matches("\\d{1,2}%"));
        assertEquals(new ArrayList<String>(), floatsOver(app));

        Activity settings = Robolectric.buildActivity(HomeSettingActivity.class).setup().get();
        settings.findViewById(R.id.check_text_floating).performClick();
        assertEquals(new ArrayList<String>(), floatsOver(PhoneLauncher.PACKAGE));

        Activity traffic = Robolectric.buildActivity(TrafficSettingActivity.class).setup().get();
        traffic.findViewById(R.id.scb_traffic_setting_float_state).performClick();
        floats = floatsOver(PhoneLauncher.PACKAGE);
        assertEquals(1, floats.size());
        assertTrue(floats.get(0), floats.get(0).endsWith("B/S"));
    }
}
