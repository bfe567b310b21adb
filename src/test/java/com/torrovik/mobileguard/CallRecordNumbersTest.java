package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.torrovik.mobileguard.module.callrecorder.controller.CallSettingActivity;
import com.torrovik.mobileguard.module.callrecorder.controller.RecordNumberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The call recorder set to record chosen numbers only: the number list, where numbers are added and
 * removed, decides which calls are recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class CallRecordNumbersTest {

    @Test
    public void onlyCallsFromTheChosenNumbersAreRecorded() throws Exception {
        Phone.setUp();
        CallSettingActivity settings = Robolectric.buildActivity(CallSettingActivity.class).setup().get();
        settings.findViewById(R.id.call_record_setting_enable).performClick();
        settings.findViewById(R.id.call_record_setting_mode).performClick();
        ListView modes = ShadowDialog.getLatestDialog().findViewById(R.id.single_listview);
        modes.performItemClick(null, 1, 1);
        settings.findViewById(R.id.call_record_setting_mode_auto).performClick();
        assertEquals(RecordNumberActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        RecordNumberActivity numbers = Robolectric.buildActivity(RecordNumberActivity.class).setup().get();
        numbers.findViewById(R.id.call_record_number_floating_menu_add).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_phone_number)).setText("13800000005");
        input.findViewById(R.id.btn_left).performClick();

        File folder = new File(Environment.getExternalStorageDirectory(), "MobileGuard/CallRecorder");
        Phone.answer("13800000006", 3);
        Phone.startServices();
        assertFalse(folder.exists() && folder.list().length > 0);

        Phone.answer("13800000005", 3);
        Phone.startServices();
        assertEquals(1, folder.list().length);
        assertTrue(folder.list()[0].startsWith("13800000005_"));

        ListView list = numbers.findViewById(R.id.call_record_number_listView);
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        ((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(0, list.getAdapter().getCount());
        Phone.answer("13800000005", 3);
        Phone.startServices();
        assertEquals(1, folder.list().length);
    }
}
