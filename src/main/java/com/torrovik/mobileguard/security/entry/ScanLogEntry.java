/*
 * Records one scan run as a row of the scan_log table: viruses found, viruses cleared, scan type,
 * start time and a cancel flag. Each field maps to its column through the annotations, with the
 * key auto-incremented.
 */
package com.torrovik.mobileguard.security.entry;

import java.io.Serializable;

import unnamed.ColumnName;
import unnamed.PrimaryKey;
import unnamed.TableName;
import unnamed.DatabaseIgnore;

@TableName("scan_log")
public class ScanLogEntry implements Serializable {

	@DatabaseIgnore
	private static final long serialVersionUID = 1L;
	/**
	 * The Java field is id but its column is _id, so queries must use the column name.
	 */
	@PrimaryKey(value = "_id", autoIncrement = true)
	public int id;
	/** 扫描结果，病毒个数 */
	@ColumnName("virus_count")
	public int virusCount;
	/** 扫描方式 */
	@ColumnName("scan_type")
	public int scanType;
	/** 扫描时间 */
	@ColumnName("scan_time")
	public long scanDate;
	/** 已清理病毒 */
	@ColumnName("clear_virus")
	public int clearCount;
	/** 是否取消查询完成 **/
	@ColumnName("cancel_flag")
	public Boolean cancelFalg = true;

	public ScanLogEntry() {
	}

	/**
	 * Leaves cancelFalg at its default true; it is a boxed Boolean, so code that reads it should
	 * allow for null if it was set that way.
	 */
	public ScanLogEntry(int id, int virusCount, int scanType, long scanDate, int clearCount) {
		this.id = id;
		this.virusCount = virusCount;
		this.scanType = scanType;
		this.scanDate = scanDate;
		this.clearCount = clearCount;
	}
}
