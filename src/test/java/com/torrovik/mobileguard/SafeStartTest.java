package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.soldabex.safe.MainApp;
import com.soldabex.safe.R;
import com.soldabex.safe.SafeRunner;
import com.soldabex.safe.home.common.presenter.SoftUseTreatyActivity;
import com.soldabex.safe.home.guide.presenter.GuideActivity;
import com.soldabex.safe.home.guide.presenter.LauncherActivity;
import com.soldabex.safe.home.guide.presenter.SplashActivity;
import com.soldabex.safe.home.main.presenter.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.AppSettings;

/**
 * The com.soldabex.safe program starts from its launcher: the guide the first time, then the splash.
 * Its terms screen shows the user agreement.
 */
@RunWith(SafeRunner.class)
public class SafeStartTest {

    private static String next(Application app) {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartShowsTheGuideThenHomeAndTheNextStartTheSplash() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(MainApp.class, app.getClass());
        // The native part's config comes, and the first start's data is set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(AppSettings.isDataReady());

        assertTrue(Robolectric.buildActivity(LauncherActivity.class).setup().get().isFinishing());
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        Robolectric.buildActivity(GuideActivity.class, guide).setup().get().findViewById(R.id.bt_guide_start).performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity shown = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertEquals("已守护1天", ((TextView) shown.findViewById(R.id.tv_guard_days)).getText().toString());

        Robolectric.buildActivity(LauncherActivity.class).setup();
        assertEquals(SplashActivity.class.getName(), next(app));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        assertEquals(HomeActivity.class.getName(), next(app));
    }

    @Test
    public void theTermsScreenShowsTheUserAgreement() {
        SoftUseTreatyActivity terms = Robolectric.buildActivity(SoftUseTreatyActivity.class).setup().get();
        WebView page = (WebView) terms.findViewById(R.id.wv_soft_use_treaty);
        assertEquals("file:///android_asset/html/protocol.html", shadowOf(page).getLastLoadedUrl());
    }
}
