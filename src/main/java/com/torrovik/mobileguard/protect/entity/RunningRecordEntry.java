/*
 * Serializable record of one app run for the report_runnint_record table: uid, package, start and
 * end times, app name, version and permissions. Some fields carry @ColumnName to give snake_case
 * columns such as package_name and start_time. The rest, including endTime and permissions, carry
 * no override.
 */
package com.torrovik.mobileguard.protect.entity;

import java.io.Serializable;

import unnamed.ColumnName;
import unnamed.DatabaseIgnore;
import unnamed.PrimaryKey;
import unnamed.TableName;

@TableName(name="report_runnint_record")
public class RunningRecordEntry implements Serializable {

	@DatabaseIgnore
	private static final long serialVersionUID = -2395159021710244776L;
	@PrimaryKey(name="_id",autoIncrement = true)
	public int id;
	public int uid;
	@ColumnName(name="package_name")
	public String pacageName;
	@ColumnName(name="start_time")
	public long startTime;
	public long endTime;
	@ColumnName(name="app_name")
	public String appName;
	@ColumnName(name="version_name")
	public String versionName;
	public String permissions;
	
	/**
	 * Empty no-argument constructor, so instances can be created without arguments and filled
	 * field by field.
	 */
	public RunningRecordEntry(){};

	@Override
	public String toString() {
		// Lists all eight instance fields in declaration order. The static serialVersionUID is not
		// part of it.
		return "RunningRecordEntry [id=" + id + ", uid=" + uid
				+ ", pacageName=" + pacageName + ", startTime=" + startTime
				+ ", endTime=" + endTime + ", appName=" + appName
				+ ", versionName=" + versionName + ", permissions="
				+ permissions + "]";
	}
	
}
