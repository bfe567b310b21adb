/*
 * Serializable scan report for the report_scan_record table, holding when it ran and how many
 * viruses it found. Its flag separates manual scan reports (FLAG_SCAN_RECORD, 1) from monitoring
 * reports (FLAG_OVERSEE_RECORD, 2).
 */
package com.torrovik.mobileguard.protect.entity;

import java.io.Serializable;

import unnamed.DatabaseIgnore;
import unnamed.PrimaryKey;
import unnamed.TableName;

@TableName(name="report_scan_record")
public class VirusScanRecordEntry implements Serializable {
	@DatabaseIgnore
	private static final long serialVersionUID = 8822467818980204801L;
	@PrimaryKey(name="_id",autoIncrement = true)
	public int id;//唯一编号
	public long timestamp;//扫描的时间
	public int virus_count;
	public int flag;//1 一次扫描报告，2监控恶意软件报告
	
	@DatabaseIgnore
	public static final int FLAG_SCAN_RECORD = 1;//手动扫描报告
	@DatabaseIgnore
	public static final int FLAG_OVERSEE_RECORD = 2;//自动监控报告
}
