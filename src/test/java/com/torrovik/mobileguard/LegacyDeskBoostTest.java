package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.torrovik.mobileguard.deskfloating.DeskFloatingActivity;
import com.torrovik.mobileguard.protect.dal.AccelerateRecordDal;
import com.torrovik.mobileguard.protect.entity.AccelerateRecordEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/**
 * The older version's desk float window: it shows the memory in use, its one-key clean ends the
 * background apps that its scan lists, and the day's boosts make one record of the safety report.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyDeskBoostTest {

    @Test
    public void theWindowShowsTheMemoryInUseAndItsCleanEndsTheAppsFound() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo("com.example.game", 4242,
                new String[] {"com.example.game"});
        game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(manager).setProcesses(Collections.singletonList(game));

        DeskFloatingActivity window = Robolectric.buildActivity(DeskFloatingActivity.class).setup().get();
        assertTrue(window.romUsageText.getText().toString().matches("\\d{1,3}"));
        BackendTest.waitFor(() -> window.clearProgressText.getText().toString().equals("1个"));

        window.clickClearLayout.performClick();
        BackendTest.waitFor(() -> window.clickClearText.getText().toString().startsWith("释放了"));
        assertEquals("com.example.game", shadowOf(manager).getBackgroundPackage());
        assertEquals("0个", window.clearProgressText.getText().toString());

        window.clickClearLayout.performClick();
        BackendTest.waitFor(() -> AccelerateRecordDal.getInstance(app).getByInterval(0, Long.MAX_VALUE).get(0).count == 2);
        List<AccelerateRecordEntry> records = AccelerateRecordDal.getInstance(app).getByInterval(0, Long.MAX_VALUE);
        assertEquals(1, records.size());
    }
}
