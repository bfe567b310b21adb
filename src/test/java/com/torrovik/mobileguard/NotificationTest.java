package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.home.HomeActivity;
import com.torrovik.mobileguard.module.common.service.CommonService;
import com.torrovik.mobileguard.module.harass.HarassActivity;
import com.torrovik.mobileguard.module.harass.entity.BlackListEntity;
import com.torrovik.mobileguard.module.optimize.controller.OptimizeFileActivity;
import com.torrovik.mobileguard.module.optimize.controller.OptimizeRubbishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BlackListDao;
import unnamed.CallSpamDao;
import unnamed.ReadState;
import unnamed.TorchBase;

/** The ongoing notification that the app shows from its start, its counts and its shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /** The notification's view as the pulled-down status bar shows it. */
    private static View shown() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(Notification.FLAG_ONGOING_EVENT, notification.flags & Notification.FLAG_ONGOING_EVENT);
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    /** Taps the shortcut; the screen that it opens. */
    private static Intent tap(int shortcut) {
        shown().findViewById(shortcut).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theNotificationShowsFromTheStartWithTheBlockedCountAndItsShortcutsDoWhatTheyName() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        // The flashlight tells every torch icon, the notification's too, when it switches.
        app.sendBroadcast(new Intent("update_torch_all_icon"));
        shadowOf(Looper.getMainLooper()).idle();
        tap(R.id.short_ll_light);
        assertTrue(TorchBase.torchOn);

        assertEquals(OptimizeRubbishActivity.class.getName(), tap(R.id.short_ll_clean_rb).getComponent().getClassName());
        Intent speed = tap(R.id.short_ll_to_speed);
        assertEquals(OptimizeFileActivity.class.getName(), speed.getComponent().getClassName());
        assertTrue(speed.getBooleanExtra("fromNotify", false));
        assertEquals(HomeActivity.class.getName(), tap(R.id.icon_notification).getComponent().getClassName());

        tap(R.id.short_ll_ring_flash);
        assertTrue(app.getSharedPreferences("flashLed", 0).getBoolean("isCommingFlash", false));
        Intent toast = BackendTest.started(CommonService.class);
        while (!"ring_flash_toast".equals(toast.getAction())) {
            toast = BackendTest.started(CommonService.class);
        }
        assertEquals("开启", toast.getStringExtra("result"));

        BlackListEntity black = new BlackListEntity();
        black.setPhoneNumber("13800000001");
        BlackListDao.getInstance(app).save(black);
        assertTrue(Phone.call("13800000001"));
        assertEquals("1", ((TextView) shown().findViewById(R.id.call_count)).getText().toString());
        Intent calls = tap(R.id.ll_call);
        assertEquals(HarassActivity.class.getName(), calls.getComponent().getClassName());
        assertEquals(8, calls.getIntExtra("call", 0));
        // Leaving the blocked list marks its records read and keeps them.
        Robolectric.buildActivity(HarassActivity.class, calls).setup().destroy();
        assertEquals(ReadState.Read, CallSpamDao.getInstance(app).findAll().get(0).getReadState());
    }
}
