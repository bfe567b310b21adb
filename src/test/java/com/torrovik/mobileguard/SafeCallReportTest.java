package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.SafeRunner;
import com.soldabex.safe.module.report.call.model.entity.ReportCallEntity;
import com.soldabex.safe.module.report.call.presenter.ReportCallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.ReportCallDataBinder;

/** The com.soldabex.safe version's call report: the number is kept with the kind of call, and listed. */
@RunWith(SafeRunner.class)
public class SafeCallReportTest {
    @Test
    public void aReportedCallIsStoredAndListed() {
        ReportCallActivity report = Robolectric.buildActivity(ReportCallActivity.class,
                new Intent().putExtra("entity", (android.os.Parcelable) new ReportCallEntity("13800000007"))).setup().get();
        assertEquals("13800000007", ((TextView) report.findViewById(R.id.numberTV)).getText().toString());
        report.findViewById(R.id.harass_call_btn).performClick();
        assertTrue(report.isFinishing());

        Cursor marked = RuntimeEnvironment.getApplication().getContentResolver()
                .query(ReportCallDataBinder.MARKED_URI, new String[]{"number", "type"}, null, null, null);
        assertTrue(marked.moveToFirst());
        assertEquals("13800000007", marked.getString(0));
        assertEquals(2, marked.getInt(1));
        assertEquals(1, marked.getCount());
        marked.close();
    }
}
