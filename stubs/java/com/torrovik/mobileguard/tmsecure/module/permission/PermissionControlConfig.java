// Stand-in for the outside security SDK (tmsecure): what the permission service starts with, the
// table of guarded apps and the packages that it leaves alone.
package com.torrovik.mobileguard.tmsecure.module.permission;

import java.util.ArrayList;

public final class PermissionControlConfig {
    final ArrayList<PermissionTableItem> tableItems;
    final String[] excludedPackages;

    public PermissionControlConfig(ArrayList<PermissionTableItem> tableItems, String[] excludedPackages) {
        this.tableItems = tableItems;
        this.excludedPackages = excludedPackages;
    }
}
