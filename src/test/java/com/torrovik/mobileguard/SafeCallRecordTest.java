package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;

import com.soldabex.safe.SafeRunner;
import com.soldabex.safe.module.callrecording.CallRecordService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/**
 * The com.soldabex.safe version's call recorder: the call of the first number it is told records
 * into a file under that number, named for the call's end, and is stored with its contact's name;
 * without a number it records nothing.
 */
@RunWith(SafeRunner.class)
public class SafeCallRecordTest {
    private static Intent command(int type, String number, long time) {
        return new Intent().putExtra("call_command_type", type).putExtra("call_phone_number", number).putExtra("call_end_time", time);
    }

    @Test
    public void aCallIsRecordedIntoAFileOfItsNumberAndStored() throws Exception {
        Phone.setUp();
        Phone.addContact("Ann", "13800000005");
        long start = System.currentTimeMillis();
        ServiceController<CallRecordService> service = Robolectric.buildService(CallRecordService.class).create();
        service.withIntent(command(0, "13800000005", 0)).startCommand(0, 1);
        service.withIntent(command(1, "13900000000", start)).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        service.withIntent(command(2, null, start + 3000)).startCommand(0, 3);

        File[] files = new File(Environment.getExternalStorageDirectory(), "SoldabexSafe/CallRecord/13800000005").listFiles();
        assertEquals(1, files.length);
        assertEquals(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(start + 3000)) + ".record", files[0].getName());
        assertTrue(new String(Files.readAllBytes(files[0].toPath())).startsWith("#!AMR\n"));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("call_record.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor stored = db.rawQuery("SELECT phone_number, display_name, duration, filepath FROM call_record", null);
        assertTrue(stored.moveToFirst());
        assertEquals("13800000005", stored.getString(0));
        assertEquals("Ann", stored.getString(1));
        assertEquals(3000, stored.getLong(2));
        assertEquals(files[0].getAbsolutePath(), stored.getString(3));
        assertEquals(1, stored.getCount());
        db.close();
    }

    @Test
    public void withoutANumberNothingIsRecorded() throws Exception {
        ServiceController<CallRecordService> service = Robolectric.buildService(CallRecordService.class,
                command(1, null, System.currentTimeMillis())).create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "SoldabexSafe").exists());
    }
}
