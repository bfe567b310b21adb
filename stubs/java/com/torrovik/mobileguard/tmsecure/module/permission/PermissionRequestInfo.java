// Stand-in for the outside security SDK (tmsecure): a request of an app (uid) for a permission
// (rid), with the value that the table holds for it.
package com.torrovik.mobileguard.tmsecure.module.permission;

import android.os.Parcel;
import android.os.Parcelable;

public final class PermissionRequestInfo implements Parcelable {
    public int mUid;
    public int mRid;
    public int mValue;

    public PermissionRequestInfo(int uid, int rid, int value) {
        mUid = uid;
        mRid = rid;
        mValue = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mUid);
        out.writeInt(mRid);
        out.writeInt(mValue);
    }

    public static final Creator<PermissionRequestInfo> CREATOR = new Creator<PermissionRequestInfo>() {
        @Override
        public PermissionRequestInfo createFromParcel(Parcel in) {
            return new PermissionRequestInfo(in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public PermissionRequestInfo[] newArray(int size) {
            return new PermissionRequestInfo[size];
        }
    };
}
