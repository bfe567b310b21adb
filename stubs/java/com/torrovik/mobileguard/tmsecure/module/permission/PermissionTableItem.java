// Stand-in for the outside security SDK (tmsecure): one app's row of the permission table, its
// value for each permission (index = request id; 0 allow, 1 deny, 2 ask, 65535 not requested).
package com.torrovik.mobileguard.tmsecure.module.permission;

import java.io.Serializable;
import java.util.Arrays;

public final class PermissionTableItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public int mUid;
    public String mPackageName;
    public int[] mRids = new int[15];

    public PermissionTableItem() {
        Arrays.fill(mRids, 65535);
    }
}
