// Stand-in for the outside security SDK (tmsecure): the app's side of the permission service. A
// request whose permission is set to ask waits for the app's answer; one already decided is only
// told, for the app's record, and answered with the value set.
package com.torrovik.mobileguard.tmsecure.module.permission;

public abstract class AbsDummyServiceCallback {
    public abstract void onHandleAslynRequest(PermissionRequestInfo info);

    protected abstract int onHandleSyncRequest(PermissionRequestInfo info) throws InterruptedException;

    public final int handle(PermissionRequestInfo info) throws InterruptedException {
        if (info.mValue == 2) {
            return onHandleSyncRequest(info);
        }
        onHandleAslynRequest(info);
        return info.mValue;
    }
}
