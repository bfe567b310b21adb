package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovik.mobileguard.toolkit.softManage.module.SoftEntry;

/** Reads a SoftEntry back in the order that writeToParcel wrote it. */
public final class SoftEntryCreator implements Parcelable.Creator<SoftEntry> {
    @Override
    public SoftEntry createFromParcel(Parcel in) {
        SoftEntry entry = new SoftEntry();
        entry.packageName = in.readString();
        entry.appName = in.readString();
        entry.timeSoft = in.readString();
        entry.softSize = in.readLong();
        entry.softPath = in.readString();
        entry.softSizeText = in.readString();
        entry.versionName = in.readString();
        return entry;
    }

    @Override
    public SoftEntry[] newArray(int size) {
        return new SoftEntry[size];
    }
}
