package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.text.Html;
import android.text.TextUtils;

import com.soldabex.safe.SafeRunner;
import com.soldabex.safe.module.notification.system.NLService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.NfBoxDao;
import unnamed.NotificationFilter;
import unnamed.PrefManager;

/** The com.soldabex.safe notification box keeps the newest notification of each package it collects. */
@RunWith(SafeRunner.class)
public class SafeNotificationBoxTest {
    private static StatusBarNotification posted(String pkg, CharSequence title, long time) {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "box")
                .setContentTitle(title).setContentText(TextUtils.concat(title, " text")).build();
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, notification, Process.myUserHandle(), null, time);
    }

    @Test
    public void collectedNotificationsAreKeptOneAPackage() {
        PrefManager.getInstance().prefs.edit().putBoolean("nf_box_enabled", true).commit();
        NotificationFilter.getInstance().packageStates.put("com.example.shop", 1);
        NotificationFilter.getInstance().packageStates.put("com.example.ads", 2);
        NotificationFilter.getInstance().packageStates.put("com.example.news", 1);
        NLService service = Robolectric.buildService(NLService.class).create().get();

        service.onNotificationPosted(posted("com.example.shop", "first", 1000));
        service.onNotificationPosted(posted("com.example.shop", "second", 2000));
        service.onNotificationPosted(posted("com.example.ads", "ad", 3000));
        service.onNotificationPosted(posted("com.example.news", Html.fromHtml("<b>news</b>", 0), 4000));

        assertEquals("second", NotificationFilter.getInstance().records.get("com.example.shop").title);
        assertEquals("news text", NotificationFilter.getInstance().records.get("com.example.news").nfContent);
        assertEquals(2, NotificationFilter.getInstance().records.size());
        assertTrue(NfBoxDao.instance.exists("com.example.shop"));
        assertFalse(NfBoxDao.instance.exists("com.example.ads"));
    }
}
