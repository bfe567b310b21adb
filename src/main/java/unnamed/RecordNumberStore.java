package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.module.callrecorder.entity.RecordNumberEntity;

import java.util.List;

/**
 * 录音号码存储服务
 */
public final class RecordNumberStore {

    /**
     * Created lazily on the first getInstance call, without locking.
     */
    private static RecordNumberStore instance;

    protected DbManager database;

    private RecordNumberStore(Context context) {
        database = DbManager.getInstance(context);
        try {
            database.createTable(RecordNumberEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static RecordNumberStore getInstance() {
        if (null == instance) {
            instance = new RecordNumberStore(AppManager.getInstance().context);
        }
        return instance;
    }

    /**
     * Uses insert, not save as the record store does; a failure is printed and not reported.
     */
    public final void saveRecordNumber(RecordNumberEntity recordNumber) {
        try {
            database.insert(recordNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ordered by _id; returns null on failure, which shouldRecord treats as no numbers to record.
     */
    public final List<RecordNumberEntity> getRecordNumbers() {
        List<RecordNumberEntity> records = null;
        try {
            QueryBuilder query = QueryBuilder.forClass(RecordNumberEntity.class);
            query.orderBy("_id");
            records = database.query(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return records;
    }

    /**
     * Deletes the rows of the entity's number: an entity added on this visit was inserted without
     * learning its row id. Delete errors are printed and swallowed.
     */
    public final void deleteRecordNumber(RecordNumberEntity recordNumber) {
        try {
            database.delete(recordNumber, "phoneNumber");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
