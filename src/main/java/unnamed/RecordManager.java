package unnamed;

import com.torrovik.mobileguard.permission.module.RecordItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The answers given to the apps' permission requests since the start, latest last.
 */
public final class RecordManager {
    private static final RecordManager instance = new RecordManager();
    private final List<RecordItem> records = new ArrayList<RecordItem>();

    public static RecordManager getInstance() {
        return instance;
    }

    public synchronized RecordItem find(int uid, int rid) {
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).uid == uid && records.get(i).rid == rid) {
                return records.get(i);
            }
        }
        return null;
    }

    public synchronized void save(RecordItem item) {
        records.add(item);
    }
}
