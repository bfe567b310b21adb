/*
 * Holds one permission decision: who asked, which request, the result and when. Only uid,
 * requestId, result and timestamp go through a Parcel, in that order, and the reading constructor
 * has to keep the same order. The package name, icon and text fields are not parceled.
 */
package com.torrovik.mobileguard.permissionlib.module.permission;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.RecordItemCreator;

/**
 * 操作记录条目。
 * 
 */
public class RecordItem implements Parcelable {
	public int uid;
	public String packageName;
	public int requestId;
	public int result;
	public long timestamp;
	public Drawable icon;
	public String description;
	public String appName;
	public String requestName;

	private RecordItem(Parcel in) {
		uid = in.readInt();
		requestId = in.readInt();
		result = in.readInt();
		timestamp = in.readLong();
	}

	// 供CREATOR从Parcel创建实例
	public RecordItem(Parcel in, byte marker) {
		// The extra byte only tells this constructor apart from the private one and is ignored.
		this(in);
	}

	public RecordItem() {

	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(uid);
		out.writeInt(requestId);
		out.writeInt(result);
		out.writeLong(timestamp);

	}

	public static final Creator<RecordItem> CREATOR = new RecordItemCreator();

}
