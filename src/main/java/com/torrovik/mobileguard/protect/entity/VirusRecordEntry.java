/*
 * Serializable record of one detected virus for the report_virus_record table, linked to a scan
 * report through virus_scan_record_id. Besides serialVersionUID, the fields state and drawable
 * also carry @DatabaseIgnore.
 */
package com.torrovik.mobileguard.protect.entity;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

import unnamed.ColumnName;
import unnamed.DatabaseIgnore;
import unnamed.PrimaryKey;
import unnamed.TableName;

/**
 * 类名：VirusRecordEntry.java
 */
@TableName(name="report_virus_record")
public class VirusRecordEntry implements Serializable{

	@DatabaseIgnore
	private static final long serialVersionUID = 4955293881018551042L;
	@PrimaryKey(name="_id",autoIncrement = true)
	public int id;//唯一编号
	/**
	 * Declared with column default "-1". Scan record ids are auto-increment keys, so -1 matches no
	 * VirusScanRecordEntry.
	 */
	@ColumnName(name="virus_scan_record_id",defaultValue="-1")
	public int virus_scan_record_id;//外键,病毒扫描记录
	@DatabaseIgnore
	public boolean state;//true：已处理   ,false：没处理
	public long timestamp;//处理时间
	public String path;
	public String description;
	@ColumnName(name="app_name")
	public String appName;//app名称
	@DatabaseIgnore
	public Drawable drawable;//app图标
	@ColumnName(name="packagename")
	public String packageName;//包名
	
	public VirusRecordEntry(){}
	
}
