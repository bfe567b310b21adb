package unnamed;

import com.torrovik.mobileguard.service.PackageService;
import com.torrovik.mobileguard.tmsecure.common.TMSApplication;
import com.torrovik.mobileguard.tmsecure.module.permission.PermissionTableItem;

/** After an uninstall, while the permission manager runs: the app leaves its table. */
public final class PackageRemovedTask implements Runnable {
    private final PackageService service;

    public PackageRemovedTask(PackageService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (TMSApplication.getApplicaionContext() == null) {
            return; // the permission manager has not started
        }
        PermissionDataManager data = PermissionDataManager.getInstance();
        String packageName = PackageService.packageNameOf(service);
        for (PermissionTableItem item : new java.util.ArrayList<PermissionTableItem>(data.tableItems)) {
            if (packageName.equals(item.mPackageName)) {
                data.tableItems.remove(item);
            }
        }
        data.save(data.tableItems);
    }
}
