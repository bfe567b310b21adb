/*
 * Holds one permission decision, keyed by uid and rid, with its save time in ms. Only uid, rid,
 * value and timestamp go through a Parcel, in that order, so the display fields stay null after
 * unparceling.
 */
package com.torrovik.mobileguard.permission.module;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.RecordItemCreator;

public class RecordItem implements Parcelable {

    public static final Creator<RecordItem> CREATOR = new RecordItemCreator();
    public int uid;
    public int rid;
    public int value;
    public long timestamp;
    public String label;
    public String description;
    public Drawable icon;
    public String category;

    public RecordItem() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing either side alone
     * misaligns the stream.
     */
    private RecordItem(Parcel in) {

        uid = in.readInt();
        rid = in.readInt();
        value = in.readInt();
        timestamp = in.readLong();
    }

    public RecordItem(Parcel in, byte marker) {
        this(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeInt(rid);
        dest.writeInt(value);
        dest.writeLong(timestamp);

    }
}
