package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.SafeRunner;
import com.soldabex.safe.common.service.CommonService;
import com.soldabex.safe.module.callscan.presenter.ScanResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.GuardBackend;
import unnamed.ReportCallDataBinder;

/**
 * The com.soldabex.safe version's call scan: the call log's numbers that are marked, here or by
 * others' reports that the server holds, with their marks.
 */
@RunWith(SafeRunner.class)
public class SafeCallScanTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theScanListsTheMarkedNumbersOfTheCallLog() throws Exception {
        Files.write(new File(folder.getRoot(), "received.log").toPath(),
                "{\"UUID\":3,\"Message-body\":{\"phones\":[{\"Address\":\"13800000009\",\"ReportType\":\"2\"}]}}\n".getBytes(StandardCharsets.UTF_8));
        GuardBackend backend = GuardBackend.start(folder.getRoot());
        Phone.setUp();
        Phone.call("13800000008");
        Phone.call("13800000009");
        Phone.call("13800000011");
        ContentValues mark = new ContentValues();
        mark.put("number", "13800000008");
        mark.put("type", 1);
        mark.put("time", System.currentTimeMillis());
        RuntimeEnvironment.getApplication().getContentResolver().insert(ReportCallDataBinder.MARKED_URI, mark);
        mark.put("number", "13800000010");
        RuntimeEnvironment.getApplication().getContentResolver().insert(ReportCallDataBinder.MARKED_URI, mark);

        ScanResultActivity result = Robolectric.buildActivity(ScanResultActivity.class).setup().get();
        Intent scan = BackendTest.started(CommonService.class);
        assertEquals("safe_scan_result", scan.getAction());
        Robolectric.buildService(CommonService.class, scan).create().startCommand(0, 1);
        ListView list = result.findViewById(R.id.scan_result_list);
        BackendTest.waitFor(() -> list.getAdapter() != null);
        backend.stop();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("13800000009  骚扰电话", list.getAdapter().getItem(0));
        assertEquals("13800000008  诈骗电话", list.getAdapter().getItem(1));
        assertEquals("扫描完成，发现2个被标记的号码", ((TextView) result.findViewById(R.id.scan_result_title)).getText().toString());
    }
}
