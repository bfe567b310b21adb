package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.torrovik.mobileguard.service.PackageService;
import com.torrovik.mobileguard.tmsecure.common.ManagerCreator;
import com.torrovik.mobileguard.tmsecure.common.TMSApplication;
import com.torrovik.mobileguard.tmsecure.module.permission.PermissionManager;
import com.torrovik.mobileguard.tmsecure.module.permission.PermissionTableItem;

/**
 * After an install, while the permission manager runs: the new app joins its table, each guarded
 * permission that it asks for allowed, then set to the defaults of PackageService.
 */
public final class PackageAddedTask implements Runnable {
    private final PackageService service;

    public PackageAddedTask(PackageService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (TMSApplication.getApplicaionContext() == null) {
            return; // the permission manager has not started
        }
        PackageInfo info;
        try {
            info = PackageService.packageManagerOf(service).getPackageInfo(PackageService.packageNameOf(service),
                    PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        PermissionTableItem item = new PermissionTableItem();
        item.mUid = info.applicationInfo.uid;
        item.mPackageName = info.packageName;
        boolean guarded = false;
        for (String permission : info.requestedPermissions != null ? info.requestedPermissions : new String[0]) {
            for (int rid : PermissionUtils.requestIdsOf(permission)) {
                item.mRids[rid] = 0;
                guarded = true;
            }
        }
        PermissionDataManager data = PermissionDataManager.getInstance();
        if (!guarded || data.findItemByUid(item.mUid) != null) {
            return;
        }
        data.tableItems.add(item);
        PackageService.applyPermissionDefaults(ManagerCreator.getManager(PermissionManager.class), item);
        data.save(data.tableItems);
    }
}
