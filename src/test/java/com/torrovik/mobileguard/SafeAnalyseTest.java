package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.soldabex.safe.R;
import com.soldabex.safe.SafeRunner;
import com.soldabex.safe.home.main.presenter.SafeAnalyseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The com.soldabex.safe analysis pages come from the server of its setting, not the fixed address. */
@RunWith(SafeRunner.class)
public class SafeAnalyseTest {

    @Test
    public void analysisPageLoadsFromTheSettingsServer() {
        SafeAnalyseActivity analyse = Robolectric.buildActivity(SafeAnalyseActivity.class).setup().get();
        ViewPager pager = analyse.findViewById(R.id.view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("http://127.0.0.1:10453/MobileCalculate2.0/hostileApp/hostileAppPage",
                shadowOf((WebView) pager.getChildAt(0)).getLastLoadedUrl());
    }
}
