/*
 * Holds one app's display and analysis details: label, package, version, sizes, signature, hash,
 * permissions, icon and path, plus a selection mark for list screens. Every field is set and read
 * through plain accessors with no checks or derived values, so whoever fills an entry decides what
 * each holds and keeps related fields consistent.
 */
package com.torrovik.mobileguard.security.entry;

import android.content.Context;
import android.graphics.drawable.Drawable;

import unnamed.BaseEntry;

public class AppEntry extends BaseEntry {
	private String appLabel;
	private String appPackage;
	/**
	 * Pre-formatted size text kept apart from appSize; setting one never updates the other, so
	 * callers must set both when the size changes.
	 */
	private String appSizeFomatter;
	private String appVersionName;
	private String appCertificate;// 签名
	private String appInstallTime;
	private String appMd5;
	/**
	 * The getter hands back this same array reference, so changing its elements changes the entry.
	 */
	private String[] appPermissons;
	private long appSize;
	private int appType;
	private String appPath;
	/**
	 * Public and separate from appType; nothing here links the two, and values other than the
	 * three constants below are not rejected.
	 */
	public int flag; // 1：系统，3：sdcard，4：备份
	public static final int FLAG_SYSTEM = 1;
	public static final int FLAG_SDCARD = 3;
	public static final int FLAG_BACKUP = 4;
	private int appIcon;

	private Drawable appDrawable;
	private boolean appSelected;

	public String getAppCertificate() {
		return appCertificate;
	}

	public Drawable getAppDrawable() {
		return appDrawable;
	}

	public int getAppIcon() {
		return appIcon;
	}

	public String getAppInstallTime() {
		return appInstallTime;
	}

	public String getAppLabel() {
		return appLabel;
	}

	public String getAppMd5() {
		return appMd5;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public String getAppPath() {
		return appPath;
	}

	public String[] getAppPermissons() {
		return appPermissons;
	}

	public long getAppSize() {
		return appSize;
	}

	public String getAppSizeFomatter() {
		return appSizeFomatter;
	}

	public int getAppType() {
		return appType;
	}

	public String getAppVersionName() {
		return appVersionName;
	}

	public boolean isAppSelected() {
		return appSelected;
	}

	public void setAppCertificate(String appCertificate) {
		this.appCertificate = appCertificate;
	}

	public void setAppDrawable(Drawable appDrawable) {
		this.appDrawable = appDrawable;
	}

	public void setAppIcon(int appIcon) {
		this.appIcon = appIcon;
	}

	public void setAppInstallTime(String appInstallTime) {
		this.appInstallTime = appInstallTime;
	}

	public void setAppLabel(String appLabel) {
		this.appLabel = appLabel;
	}

	public void setAppMd5(String appMd5) {
		this.appMd5 = appMd5;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	public void setAppPath(String appPath) {
		this.appPath = appPath;
	}

	public void setAppPermissons(String[] appPermissons) {
		this.appPermissons = appPermissons;
	}

	public void setAppSelected(boolean appSelected) {
		this.appSelected = appSelected;
	}

	public void setAppSize(long appSize) {
		this.appSize = appSize;
	}

	public void setAppSizeFomatter(String appSizeFomatter) {
		this.appSizeFomatter = appSizeFomatter;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public void setAppVersionName(String appVersionName) {
		this.appVersionName = appVersionName;
	}

	/**
	 * Builds its text from one constant, so the result is identical for every entry and does not
	 * depend on the context or any field.
	 */
	public String toString(Context context) {
		StringBuilder buffer = new StringBuilder();
		buffer.append("打开代码中的注释即可看到相关信息");
		return buffer.toString();
	}
}
