/*
 * Describes one installed app or APK file as a row of the phoneapplist table, joining stored
 * fields with values used only while the screen shows the app. The annotations give the table name
 * and a column per stored field; fields tagged DatabaseIgnore, such as install time and the
 * display flags, carry no column.
 */
package com.torrovik.mobileguard.security.entry;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.lang.ref.SoftReference;

import unnamed.ColumnName;
import unnamed.PrimaryKey;
import unnamed.TableName;
import unnamed.DatabaseIgnore;

@TableName("phoneapplist")
public class InstallAppEntry implements Serializable {
	@DatabaseIgnore
	private static final long serialVersionUID = 1L;
	@DatabaseIgnore
	public boolean isApkFile = false;
	@DatabaseIgnore
	public String appSign;// 签名摘要
	@PrimaryKey(value = "_id", autoIncrement = true)
	public int _id;// 表格主键
	@ColumnName("package_Name")
	public String package_Name;// 包名
	@ColumnName("app_Name")
	public String app_Name;// 应用名称
	@DatabaseIgnore
	public long time;// 安装时间
	@ColumnName("virus_Md5")
	public String virus_Md5;// 病毒摘要
	@ColumnName("virus_Flag")
	public int virus_Flag;// 病毒标志
	@ColumnName("quiry_Flag")
	public int quiry_Flag;// 查询状态
	/**
	 * Transient, so Java serialization skips the icon; the soft reference lets the icon be
	 * reclaimed under memory pressure, so get() may return null and callers must reload it.
	 */
	@DatabaseIgnore
	public transient SoftReference<Drawable> softDrawable;// 图标缓存

	// 用于显示其他信息
	@DatabaseIgnore
	public boolean showMore = false;
	@DatabaseIgnore
	public String virusDetail;// 病毒信息
	// 是否显示查杀病毒信息
	@DatabaseIgnore
	public boolean showVirusDetail = false;
	@DatabaseIgnore
	public String apkPath;// apk的路径
}
