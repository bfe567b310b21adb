/*
 * Serializable record for the report_install_record table, describing one installed app together
 * with its install time. The class carries @DatabaseIgnore only on serialVersionUID, and id is the
 * auto-increment _id key.
 */
package com.torrovik.mobileguard.protect.entity;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

import unnamed.DatabaseIgnore;
import unnamed.PrimaryKey;
import unnamed.TableName;

/**
 * 类名：InstallRecordEntry.java
 */
@TableName(name="report_install_record")
public class InstallRecordEntry implements Serializable{
	@DatabaseIgnore
	private static final long serialVersionUID = -3781151761057377123L;
	@PrimaryKey(name="_id",autoIncrement = true)
	public int id;//唯一编号
	public long timestamp;//安装时间
	public String appName;//app名称
	public Drawable appicon;//app图标
	public String packageName;//包名
	public long appSize;//app大小
	public String versionName;//版本
	public String permissions;//权限
	
}
