/*
 * Holds one app's or APK file's display data (names, path, icon, date, size, version, checked
 * flag) and passes it between components as a Parcelable, with reading delegated to the shared
 * CREATOR.
 */
package com.torrovik.mobileguard.toolkit.softManage.module;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import unnamed.SoftEntryCreator;

public class SoftEntry implements Parcelable,Serializable {
	public String appName;
	public String packageName;
	public String softPath;//软件的位置
	public Drawable softDrawable;//软件图标
	public Boolean userApp;//是否是用户应用
	public String timeSoft;//最后修改时间
	public long softSize;
	public String softSizeText;
	public Boolean checked = false;
	public String versionName;//版本名称

	/**
	 * SoftEntryCreator rebuilds entries from a Parcel, so it must read fields in exactly the order
	 * writeToParcel writes them.
	 */
	public static final Parcelable.Creator<SoftEntry> CREATOR = new SoftEntryCreator();
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public String toString() {
		return "SoftEntry [appname=" + appName + ", packagename=" + packageName
				+ ", softDrawable=" + softDrawable + ", timeSoft=" + timeSoft
				+ ", softSize=" + softSize + "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		// Write order is packageName, appName, timeSoft, softSize, softPath, softSizeText,
		// versionName; softDrawable, userApp and checked are not written.
		dest.writeString(this.packageName);
		dest.writeString(this.appName);
		dest.writeString(this.timeSoft);
		dest.writeLong(this.softSize);
		dest.writeString(this.softPath);
		dest.writeString(this.softSizeText);
		dest.writeString(this.versionName);
	}

}
