package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.soldabex.safe.module.heartconnect.model.ProtectLogEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectType;

import java.util.ArrayList;
import java.util.List;

/** The family guard's own history (what this phone did for its contacts), newest first. */
public final class ProtectLogManager {
    private static ProtectLogManager instance;

    public static synchronized ProtectLogManager getInstance() {
        if (instance == null) {
            instance = new ProtectLogManager();
        }
        return instance;
    }

    public void insert(ProtectLogEntity log) {
        ContentValues values = new ContentValues();
        values.put("type", log.protectType == null ? ProtectType.CONNECT.name() : log.protectType.name());
        values.put("date", log.date);
        values.put("connect_number", log.connect_number);
        values.put("operator_type", log.operatorType);
        values.put("content", log.content);
        values.put("address", log.address);
        log.id = DbHelperManager.getInstance().dbHelper.getWritableDatabase().insert("protect_log", null, values);
    }

    public List<ProtectLogEntity> getLogs() {
        return query(null, null);
    }

    /** The entries with this contact. */
    public List<ProtectLogEntity> getLogs(String connectNumber) {
        return query("connect_number = ?", new String[]{connectNumber});
    }

    private List<ProtectLogEntity> query(String selection, String[] args) {
        List<ProtectLogEntity> logs = new ArrayList<>();
        Cursor cursor = DbHelperManager.getInstance().dbHelper.getReadableDatabase().query("protect_log", null, selection, args, null, null, "date DESC");
        try {
            while (cursor.moveToNext()) {
                ProtectLogEntity log = new ProtectLogEntity();
                log.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                log.protectType = ProtectType.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                log.date = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
                log.connect_number = cursor.getString(cursor.getColumnIndexOrThrow("connect_number"));
                log.operatorType = cursor.getInt(cursor.getColumnIndexOrThrow("operator_type"));
                log.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                log.address = cursor.getString(cursor.getColumnIndexOrThrow("address"));
                logs.add(log);
            }
        } finally {
            cursor.close();
        }
        return logs;
    }
}
