package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the uses of functions that the older screens record (in the "usage_records" preference
 * file), until the usage report has sent them.
 */
public final class BackgroundTaskManager {
    private static BackgroundTaskManager instance;
    private final SharedPreferences store;
    /** The tasks recorded since this process started and not yet sent. */
    private final List<BackgroundTask> pending = new ArrayList<BackgroundTask>();

    private BackgroundTaskManager(Context context) {
        store = context.getApplicationContext().getSharedPreferences("usage_records", Context.MODE_PRIVATE);
    }

    public static synchronized BackgroundTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new BackgroundTaskManager(context);
        }
        return instance;
    }

    synchronized void add(BackgroundTask task) {
        pending.add(task);
        try {
            JSONArray records = records();
            records.put(new JSONObject().put("name", task.name).put("time", task.time));
            store.edit().putString("records", records.toString()).commit();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every recorded use not yet sent, oldest first. */
    public synchronized List<UploadRecord> getRecords() {
        List<UploadRecord> list = new ArrayList<UploadRecord>();
        JSONArray records = records();
        for (int i = 0; i < records.length(); i++) {
            UploadRecord record = new UploadRecord();
            record.name = records.optJSONObject(i).optString("name");
            record.time = records.optJSONObject(i).optLong("time");
            list.add(record);
        }
        return list;
    }

    public synchronized List<BackgroundTask> getPendingTasks() {
        return new ArrayList<BackgroundTask>(pending);
    }

    /** Forgets the sent uses. */
    public synchronized void clear() {
        pending.clear();
        store.edit().remove("records").commit();
    }

    private JSONArray records() {
        try {
            return new JSONArray(store.getString("records", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
