/*
 * Holds one app record, either installed or an apk file: its name, package, path, size, version
 * and flags. The @Table, @Id and @Column annotations map it to the all_install_program table, and
 * it is Serializable so activities can pass it whole in Intent extras. The icon is kept only as a
 * transient soft reference and is reloaded from the PackageManager on demand. equals and hashCode
 * both rest on appName and appPath together, not on id or packageName.
 */
package com.torrovik.mobileguard.module.softwaremanager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.torrovik.common.data.annotation.Column;
import com.torrovik.common.data.annotation.Id;
import com.torrovik.common.data.annotation.Table;
import com.torrovik.common.proguard.IProguard;
import com.torrovik.mobileguard.R;

import java.io.Serializable;
import java.lang.ref.SoftReference;

import unnamed.CacheKey;

@Table(name = "all_install_program")
public class SoftEntity implements IProguard, Serializable {

	@Id
	public int id;
	@Column
	public String appName;												// 软件名称
	@Column
	public String packageName;										// 包名
	/**
	 * Transient, so it is left out whenever the entity is serialized, for example as the "app"
	 * extra that AppInfoActivity reads. A received copy has null here, and callers must go through
	 * getSoftDrawble to get an icon.
	 */
	public transient SoftReference<Drawable> softDrawble;		// 图标
	@Column
	public String installTime;										// 安装时间
	@Column
	public Boolean isUserFlag;										// 是否为用户软件 true：用户  false：系统
	@Column
	public long softSize;												// 软件大小
	@Column
	public String appPath;												// 软件路径
	@Column
	public String softSizeFomatter;							// 跟进软件大小获取的最终转换结果 单位分别为 M或者 K
	@Column
	public String firstChar;
	@Column
	public String versionName;
	@Column
	public int sysOrUserApp;
	public boolean needInsert;
	public long popular;
	public int commentNumber;
	public int like;
	public int dislike;
	public int general;
	public String detail;
	public boolean hadApkInstall;
	
	public CacheKey iconKey;

	public Boolean appSelected = false;
	public boolean hideDivider = false;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	// Returns the cached icon, or a freshly loaded one without storing it in the field
	public SoftReference<Drawable> getSoftDrawble(PackageManager pm,
			Context context, int sizeInPx) {
		SoftReference<Drawable> reference = softDrawble;
		try {
			// A load happens when no reference was ever set, or when the garbage collector has
			// cleared the soft reference. packageName must be set for the lookup.
			if (softDrawble == null || softDrawble.get() == null) {
				reference = new SoftReference<Drawable>(pm.getApplicationIcon(packageName));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the package isn't installed, the app's own launcher icon is returned instead, so
			// callers always get a non-null reference.
			reference = new SoftReference<Drawable>(context.getResources()
					.getDrawable(R.drawable.ic_launcher));
		}
		return reference;
	}

	public void setSoftDrawble(SoftReference<Drawable> softDrawble) {
		this.softDrawble = softDrawble;
	}

	public String getInstallTime() {
		return installTime;
	}

	public void setInstallTime(String installTime) {
		this.installTime = installTime;
	}

	public Boolean getIsUserFlag() {
		return isUserFlag;
	}

	public long getSoftSize() {
		return softSize;
	}

	public void setSoftSize(long softSize) {
		this.softSize = softSize;
	}

	public String getAppPath() {
		return appPath;
	}

	public void setAppPath(String appPath) {
		this.appPath = appPath;
	}

	public String getSoftSizeFomatter() {
		return softSizeFomatter;
	}

	public void setSoftSizeFomatter(String softSizeFomatter) {
		this.softSizeFomatter = softSizeFomatter;
	}

	public Boolean getAppSelected() {
		return appSelected;
	}

	public void setAppSelected(Boolean appSelected) {
		this.appSelected = appSelected;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getSysOrUserApp() {
		return sysOrUserApp;
	}
	
	

	@Override
	public int hashCode() {
		// Uses the same two fields that equals compares, so equal entities hash alike. For
		// example, appPath "/data/app/a.apk" with appName "A" hashes the string
		// "/data/app/a.apk-A".
		return (appPath + "-" + appName).hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SoftEntity)) {
			return false;
		}
		SoftEntity entity = (SoftEntity) obj;
		// Calls appName.equals and appPath.equals on this object, so both fields are expected to
		// be set before entities are compared or put in hash collections.
		if (appName.equals(entity.appName) && appPath.equals(entity.appPath)) {
			return true;
		}
		return false;

	}

	@Override
	public String toString() {
		return "SoftEntity{" + "appName='" + appName + '\''
				+ ", packageName='" + packageName + '\'' + ", softDrawble="
				+ softDrawble + ", installTime='" + installTime + '\''
				+ ", isUserFlag=" + isUserFlag + ", softSize=" + softSize
				+ ", appPath='" + appPath + '\'' + ", softSizeFomatter='"
				+ softSizeFomatter + '\'' + ", versionName='" + versionName
				+ '\'' + ", appSelected=" + appSelected + '}';
	}

	
}
