package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torrovik.mobileguard.home.MainActivity;
import com.torrovik.mobileguard.rubbish.RubbishClearMainActivity;
import com.torrovik.mobileguard.support.TextProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ProcessItem;

/** The older version's junk clear, from its main screen: it cleans what its scan lists and is ticked. */
@RunWith(RobolectricTestRunner.class)
public class LegacyJunkClearTest {

    static List<String> shown(ExpandableListAdapter adapter, int group) {
        List<String> labels = new ArrayList<String>();
        for (int c = 0; c < adapter.getChildrenCount(group); c++) {
            labels.add(((ProcessItem) adapter.getChild(group, c)).label);
        }
        return labels;
    }

    @Test
    public void theCleanRemovesOnlyWhatTheScanListsAndIsTicked() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        File sd = Environment.getExternalStorageDirectory();
        File broken = JunkCleanTest.file(new File(sd, "Download"), "broken.apk", 100);
        File backup = JunkCleanTest.file(new File(sd, "Movies"), "backup.iso", 11 << 20);
        File film = JunkCleanTest.file(new File(sd, "Movies"), "film.mp4", 12 << 20);
        File notes = JunkCleanTest.file(sd, "notes.txt", 50);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the screen's start asked for
        }
        main.findViewById(R.id.ll_rubbish_clear).performClick();
        RubbishClearMainActivity junk = Robolectric.buildActivity(RubbishClearMainActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView content = junk.findViewById(R.id.tv_content);
        BackendTest.waitFor(() -> content.getText().toString().startsWith("扫描完成"));
        // the progress bar shows its bubble with the percent that the scan reached
        TextProgressBar bar = junk.findViewById(R.id.progressbar_with_text);
        Canvas canvas = new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888));
        bar.draw(canvas);
        assertTrue(shadowOf(canvas).getDescription().contains("drawable/air_bubble"));
        assertEquals(1, shadowOf(canvas).getTextHistoryCount());
        assertEquals("100%", shadowOf(canvas).getDrawnTextEvent(0).text);

        ExpandableListView list = junk.findViewById(R.id.elistview);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        assertEquals(List.of("破损包"), shown(groups, 2));
        assertEquals(List.of("backup.iso", "film.mp4"), shown(groups, 3).stream().sorted().toList());

        // untick the film, then clean
        int row = shown(groups, 3).indexOf("film.mp4");
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, row));
        list.performItemClick(null, flat, groups.getChildId(3, row));
        junk.findViewById(R.id.btn_left).performClick();
        TextView over = junk.findViewById(R.id.tv_oversize);
        BackendTest.waitFor(() -> over.getText().toString().startsWith("清理完成"));

        assertFalse(broken.exists());
        assertFalse(backup.exists());
        assertTrue(film.exists());
        assertTrue(notes.exists());
        assertEquals(List.of(), shown(groups, 2));
        assertEquals(List.of("film.mp4"), shown(groups, 3));
    }
}
