package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.torrovik.mobileguard.permissionlib.module.permission.RecordItem;
import com.torrovik.mobileguard.tmsecure.common.TMSApplication;
import com.torrovik.mobileguard.tmsecure.module.permission.PermissionTableItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The permission manager's data: the table of apps and their permission values (kept in the file
 * permission_table of the data folder, as the home screen leaves it), and the log of the requests
 * that the apps made since the start.
 */
public class PermissionDataManager {
    private static PermissionRecordStore instance;
    public final ArrayList<PermissionTableItem> tableItems;
    public final ArrayList<PermissionTableItem> items;
    public final List<RecordItem> records = new ArrayList<RecordItem>();
    private final File file;

    PermissionDataManager() {
        Context context = TMSApplication.getApplicaionContext();
        file = new File(context.getFilesDir(), "permission_table");
        tableItems = file.exists() ? load(file) : scan(context);
        items = tableItems;
    }

    public static synchronized PermissionDataManager getInstance() {
        if (instance == null) {
            instance = new PermissionRecordStore();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<PermissionTableItem> load(File file) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (ArrayList<PermissionTableItem>) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return scan(TMSApplication.getApplicaionContext());
        }
    }

    /** Each installed app but this one, with each guarded permission that it asks for set to ask. */
    private static ArrayList<PermissionTableItem> scan(Context context) {
        ArrayList<PermissionTableItem> found = new ArrayList<PermissionTableItem>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
            if (info.requestedPermissions == null || info.packageName.equals(context.getPackageName())) {
                continue;
            }
            PermissionTableItem item = new PermissionTableItem();
            item.mUid = info.applicationInfo.uid;
            item.mPackageName = info.packageName;
            boolean guarded = false;
            for (String permission : info.requestedPermissions) {
                for (int rid : PermissionUtils.requestIdsOf(permission)) {
                    item.mRids[rid] = 2;
                    guarded = true;
                }
            }
            if (guarded) {
                found.add(item);
            }
        }
        return found;
    }

    public final void save(ArrayList<PermissionTableItem> table) {
        if (table == null) {
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new ArrayList<PermissionTableItem>(table));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final PermissionTableItem findItemByUid(int uid) {
        for (PermissionTableItem item : tableItems) {
            if (item.mUid == uid) {
                return item;
            }
        }
        return null;
    }

    public final PermissionTableItem getTableItem(int uid) {
        return findItemByUid(uid);
    }

    /** The latest record of the app's request for the permission, null if none. */
    public final synchronized RecordItem findRecord(int uid, int requestId) {
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).uid == uid && records.get(i).requestId == requestId) {
                return records.get(i);
            }
        }
        return null;
    }

    public final synchronized void addRecord(RecordItem record) {
        records.add(record);
    }
}
