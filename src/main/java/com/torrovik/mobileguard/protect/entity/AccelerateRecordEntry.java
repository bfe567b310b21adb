/*
 * Plain serializable record for the report_accelerate_record table; its annotations name that
 * table, make id the auto-increment _id key and exclude serialVersionUID.
 */
package com.torrovik.mobileguard.protect.entity;

import java.io.Serializable;

import unnamed.DatabaseIgnore;
import unnamed.PrimaryKey;
import unnamed.TableName;

@TableName(name="report_accelerate_record")
public class AccelerateRecordEntry implements Serializable{
	@DatabaseIgnore
	private static final long serialVersionUID = 5615502569653697784L;
	@PrimaryKey(name="_id",autoIncrement = true)
	public int id;//唯一编号
	public long timestamp;//执行清理时间
	public int count;//清理进程的个数
	public int acceleratePercentage;//清理内存占用的百分比
}
