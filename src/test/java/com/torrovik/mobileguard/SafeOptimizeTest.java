package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.soldabex.safe.R;
import com.soldabex.safe.SafeRunner;
import com.soldabex.safe.home.common.presenter.PhonePhysicalActivity;
import com.soldabex.safe.home.main.presenter.HomeActivity;
import com.soldabex.safe.module.optimize.presenter.OptimizeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.PhysicalItemAdapter;

/** The com.soldabex.safe phone optimize, from the home screen or the one-key check: it cleans what its scan lists. */
@RunWith(SafeRunner.class)
public class SafeOptimizeTest {

    @Test
    public void theOptimizeScreenCleansWhatItsScanLists() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        File sd = Environment.getExternalStorageDirectory();
        File broken = JunkCleanTest.file(new File(sd, "Download"), "broken.apk", 100);
        File empty = JunkCleanTest.file(sd, "empty.txt", 0);
        File notes = JunkCleanTest.file(sd, "notes.txt", 50);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home screen's start asked for
        }
        home.findViewById(R.id.layout_mobile_optimize).performClick();
        assertEquals(OptimizeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the one-key check's junk row opens it too, and hears of its clean
        PhonePhysicalActivity check = Robolectric.buildActivity(PhonePhysicalActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView steps = check.findViewById(R.id.phy_content_rv);
        steps.getChildAt(1).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(OptimizeActivity.class.getName(), opened.getComponent().getClassName());
        OptimizeActivity optimize = Robolectric.buildActivity(OptimizeActivity.class, opened).setup().get();
        Button button = optimize.findViewById(R.id.op_clean_one_click_btn);
        BackendTest.waitFor(() -> button.getText().toString().equals("一键清理"));
        ListAdapter list = ((ListView) optimize.findViewById(R.id.op_result_lv)).getAdapter();
        List<Object> shown = new ArrayList<Object>();
        for (int i = 0; i < list.getCount(); i++) {
            shown.add(list.getItem(i));
        }
        assertEquals(List.of("安装包：broken.apk 100 B", "空文件：empty.txt 0 B"), shown);

        button.performClick();
        BackendTest.waitFor(() -> button.getText().toString().equals("完成"));
        assertFalse(broken.exists());
        assertFalse(empty.exists());
        assertTrue(notes.exists());
        assertEquals("0B", ((PhysicalItemAdapter) steps.getAdapter()).data.get(1).result);
        assertEquals("已清理 100 B", ((android.widget.TextView) optimize.findViewById(R.id.op_state_tv)).getText().toString());

        // within five minutes of a clean it scans no more
        button.performClick();
        assertTrue(optimize.isFinishing());
        OptimizeActivity again = Robolectric.buildActivity(OptimizeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("手机刚刚优化过", ((android.widget.TextView) again.findViewById(R.id.op_state_tv)).getText().toString());
        assertEquals(0, ((ListView) again.findViewById(R.id.op_result_lv)).getAdapter().getCount());
        Button cleanAgain = again.findViewById(R.id.op_clean_one_click_btn);
        cleanAgain.performClick();
        BackendTest.waitFor(() -> !cleanAgain.getText().toString().equals("清理中…"));
        assertEquals("已清理 0 B", ((android.widget.TextView) again.findViewById(R.id.op_state_tv)).getText().toString());
    }
}
