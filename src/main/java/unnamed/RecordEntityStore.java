package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.module.callrecorder.entity.RecordEntity;

import java.util.List;

/**
 * 录音存储服务
 */
public final class RecordEntityStore {

    /**
     * Created lazily on the first getInstance call, without locking.
     */
    private static RecordEntityStore instance;

    protected DbManager database;

    /**
     * A table creation error is only printed, and construction still succeeds.
     */
    private RecordEntityStore(Context context) {
        database = DbManager.getInstance(context);
        try {
            database.createTable(RecordEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static RecordEntityStore getInstance() {
        if (null == instance) {
            instance = new RecordEntityStore(AppManager.getInstance().context);
        }
        return instance;
    }

    /**
     * Errors are printed and swallowed, so the caller cannot tell whether the save happened.
     */
    public final void saveRecord(RecordEntity record) {
        try {
            database.save(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ordered by _id; returns null rather than an empty list when the query throws.
     */
    public final List<RecordEntity> getRecords() {
        List<RecordEntity> records = null;
        try {
            QueryBuilder query = QueryBuilder.forClass(RecordEntity.class);
            query.orderBy("_id");
            records = database.query(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return records;
    }

    public final void deleteRecord(RecordEntity record) {
        try {
            database.delete(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
