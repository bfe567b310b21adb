package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.torrovik.mobileguard.dal.DatabaseHelper;
import com.torrovik.mobileguard.protect.dal.VirusRecordDal;
import com.torrovik.mobileguard.protect.entity.AccelerateRecordEntry;
import com.torrovik.mobileguard.protect.entity.InstallRecordEntry;
import com.torrovik.mobileguard.protect.entity.RunningRecordEntry;
import com.torrovik.mobileguard.protect.entity.VirusScanRecordEntry;
import com.torrovik.mobileguard.safereport.SafeReportMainActivity;
import com.torrovik.mobileguard.traffic.entity.SafereExceedPackageRecordEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DayItem;
import unnamed.ExceedDataManager;

/** The safety report sums each day's records: scans and their viruses, installs, runs, speed-ups and traffic. */
@RunWith(RobolectricTestRunner.class)
public class SafeReportTest {

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void eachDaySumsItsRecords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        long yesterday = now - 86400000L;
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        for (int viruses : new int[] {2, 1}) {
            VirusScanRecordEntry scan = new VirusScanRecordEntry();
            scan.timestamp = now;
            scan.virus_count = viruses;
            VirusRecordDal.getInstance(app).insertScanRecord(scan);
        }
        InstallRecordEntry install = new InstallRecordEntry();
        install.timestamp = now;
        db.insert(install);
        for (long start : new long[] {now, now, yesterday}) {
            RunningRecordEntry run = new RunningRecordEntry();
            run.startTime = start;
            db.insert(run);
        }
        AccelerateRecordEntry boost = new AccelerateRecordEntry();
        boost.timestamp = yesterday;
        db.insert(boost);
        SafereExceedPackageRecordEntity traffic = new SafereExceedPackageRecordEntity();
        traffic.setFlag(3);
        traffic.setDay(3);
        traffic.setTimestamp(yesterday);
        ExceedDataManager.getInstance(app).insert(traffic);

        SafeReportMainActivity report = Robolectric.buildActivity(SafeReportMainActivity.class).setup().get();
        Adapter days = listIn(report.getWindow().getDecorView()).getAdapter();
        days = days instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) days).getWrappedAdapter() : days;
        DayItem today = (DayItem) days.getItem(0);
        assertEquals(2, today.scanCount);
        assertEquals(3, today.virusCount);
        assertEquals(1, today.installCount);
        assertEquals(2, today.runningCount);
        assertEquals(0, today.accelerateCount);
        DayItem before = (DayItem) days.getItem(1);
        assertEquals(0, before.scanCount);
        assertEquals(1, before.runningCount);
        assertEquals(1, before.accelerateCount);
        assertEquals(3, before.exceedDay);
    }
}
