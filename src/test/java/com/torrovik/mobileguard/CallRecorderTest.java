package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torrovik.mobileguard.module.callrecorder.controller.CallMainActivity;
import com.torrovik.mobileguard.module.callrecorder.controller.CallSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The call recorder: with recording on for all calls, an answered call is recorded, listed, played and deleted. */
@RunWith(RobolectricTestRunner.class)
public class CallRecorderTest {

    @Test
    public void anAnsweredCallIsRecordedToAFileNamedForItsNumberListedPlayedAndDeleted() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(CallSettingActivity.class).setup().get().findViewById(R.id.call_record_setting_enable).performClick();
        ListView shown = Robolectric.buildActivity(CallMainActivity.class).setup().get().findViewById(R.id.list_view);

        Phone.answer("13800000005", 3);
        Phone.startServices();

        File[] files = new File(Environment.getExternalStorageDirectory(), "MobileGuard/CallRecorder").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().matches("13800000005_\\d{14}\\.amr"));
        assertEquals(1, shown.getAdapter().getCount());
        ListView list = Robolectric.buildActivity(CallMainActivity.class).setup().get().findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());

        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens that the call brought
        }
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(files[0]), play.getData());

        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        ((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        assertFalse(files[0].exists());
        assertEquals(0, list.getAdapter().getCount());
    }
}
