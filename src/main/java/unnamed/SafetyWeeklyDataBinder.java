package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.DatabaseUtils;

import com.soldabex.safe.base.databind.DataBinder;
import com.soldabex.safe.module.msgcenter.model.SafeReportEntity;

/** Makes the weekly report from the helper database: what was reported and protected in the seven days up to its time. */
public class SafetyWeeklyDataBinder implements DataBinder {
    public static SafeReportEntity weekOf(long createTime) {
        SQLiteDatabase db = DbHelperManager.getInstance().dbHelper.getReadableDatabase();
        String[] week = {String.valueOf(createTime - 7L * 24 * 3600 * 1000), String.valueOf(createTime)};
        SafeReportEntity report = new SafeReportEntity();
        report.createTime = createTime;
        report.reportedNumbers = (int) DatabaseUtils.queryNumEntries(db, "phone_number_marked", "time > ? AND time <= ?", week);
        report.reportedSms = (int) DatabaseUtils.queryNumEntries(db, "sms_reported", "time > ? AND time <= ?", week);
        report.protections = (int) DatabaseUtils.queryNumEntries(db, "protect_log", "date > ? AND date <= ?", week);
        return report;
    }
}
