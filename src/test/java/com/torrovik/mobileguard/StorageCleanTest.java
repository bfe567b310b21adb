package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torrovik.mobileguard.module.optimize.controller.OptimizeFileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

import unnamed.CleanGroup;
import unnamed.FileInfo;

/** The storage cleanup: its scan lists the large files, media and package files on the card; the clean deletes what is ticked. */
@RunWith(RobolectricTestRunner.class)
public class StorageCleanTest {

    static File file(File dir, String name, long size) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    @Test
    public void scanListsLargeFilesAndMediaAndTheCleanDeletesWhatIsTicked() throws Exception {
        Phone.setUp();
        File sd = Environment.getExternalStorageDirectory();
        MediaStoreOnPhone media = MediaStoreOnPhone.register();
        File big = file(new File(sd, "Movies"), "backup.iso", 11 * 1024 * 1024);
        File small = file(new File(sd, "Movies"), "notes.iso", 1024);
        File photo = file(new File(sd, "DCIM"), "photo.jpg", 500);
        media.add("images", photo);
        File song = file(new File(sd, "Music"), "song.mp3", 600);
        media.add("audio", song);
        File clip = file(new File(sd, "Movies"), "clip.mp4", 700);
        media.add("video", clip);
        File thumb = file(new File(sd, "DCIM/.thumbnails"), "1.jpg", 80);
        media.add("thumbnails", thumb);
        File apk = file(new File(sd, "Download"), "old.apk", 90);

        OptimizeFileActivity files = Robolectric.buildActivity(OptimizeFileActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) files.findViewById(R.id.op_expandableListView);
        TextView button = (TextView) files.findViewById(R.id.op_bottom_btn);
        BackendTest.waitFor(() -> button.getText().toString().equals("一键清理"));
        ExpandableListAdapter groups = list.getExpandableListAdapter();

        assertEquals(List.of("backup.iso"), JunkCleanTest.shown(groups, 3));
        assertEquals(List.of(apk.getPath()), JunkCleanTest.shown(groups, 7));
        assertEquals(List.of("photo.jpg"), JunkCleanTest.shown(groups, 8));
        assertEquals(List.of("song.mp3"), JunkCleanTest.shown(groups, 9));
        assertEquals(List.of("clip.mp4"), JunkCleanTest.shown(groups, 10));
        assertEquals(List.of("1.jpg"), JunkCleanTest.shown(groups, 11));

        // tick the large file, the photo and the song; the thumbnail is ticked by the scan
        for (int g = 0; g < groups.getGroupCount(); g++) {
            int type = ((CleanGroup) groups.getGroup(g)).type;
            if (type == 3 || type == 8 || type == 9) {
                list.expandGroup(g);
                int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, 0));
                list.performItemClick(null, flat, groups.getChildId(g, 0));
            }
        }
        button.performClick();
        BackendTest.waitFor(() -> ((TextView) files.findViewById(R.id.op_progress_tv)).getText().toString().equals("清理完成"));

        for (File gone : new File[] {big, photo, song, thumb}) {
            assertFalse(gone.getPath(), gone.exists());
        }
        for (File kept : new File[] {small, clip, apk}) {
            assertTrue(kept.getPath(), kept.exists());
        }
        try (android.database.Cursor left = files.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(0, left.getCount());
        }
    }

    // in a sandbox of its own: the screen shows "recently cleaned" instead of scanning for five
    // minutes after a clean, as the case above does
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cleaningOneTickedPhotoKeepsAnotherOfTheSameNameInAnotherFolder() throws Exception {
        Phone.setUp();
        File sd = Environment.getExternalStorageDirectory();
        MediaStoreOnPhone media = MediaStoreOnPhone.register();
        File camera = file(new File(sd, "DCIM"), "photo.jpg", 500);
        media.add("images", camera);
        File saved = file(new File(sd, "Pictures"), "photo.jpg", 600);
        media.add("images", saved);

        OptimizeFileActivity files = Robolectric.buildActivity(OptimizeFileActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) files.findViewById(R.id.op_expandableListView);
        TextView button = (TextView) files.findViewById(R.id.op_bottom_btn);
        BackendTest.waitFor(() -> button.getText().toString().equals("一键清理"));
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        assertEquals(List.of("photo.jpg", "photo.jpg"), JunkCleanTest.shown(groups, 8));

        // tick the first photo only
        for (int g = 0; g < groups.getGroupCount(); g++) {
            if (((CleanGroup) groups.getGroup(g)).type == 8) {
                list.expandGroup(g);
                int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, 0));
                list.performItemClick(null, flat, groups.getChildId(g, 0));
            }
        }
        button.performClick();
        BackendTest.waitFor(() -> ((TextView) files.findViewById(R.id.op_progress_tv)).getText().toString().equals("清理完成"));

        File kept = camera.exists() ? camera : saved;
        assertTrue(camera.exists() != saved.exists());
        try (android.database.Cursor left = files.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, left.getCount());
            left.moveToFirst();
            assertEquals(kept.getPath(), left.getString(left.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
        }
    }
}
