/*
 * Serializable record for table traffic_exceed_package_record, holding one exceed event under an
 * auto-increment _id. It pairs the day's used bytes with the daily setting, and the month's used
 * bytes with the monthly package size. It also keeps a timestamp and an int flag. The byte fields
 * map to explicit columns: day_bytes, day_settings_bytes, month_bytes and month_package_bytes.
 * There are only accessors and a toString.
 */
package com.torrovik.mobileguard.traffic.entity;

import java.io.Serializable;

import unnamed.ColumnName;
import unnamed.DatabaseIgnore;
import unnamed.PrimaryKey;
import unnamed.TableName;

/**
 * 应用程序流量超过设置记录
 * 
 */
@TableName(value = "traffic_exceed_package_record")
public class SafereExceedPackageRecordEntity implements Serializable {
	@DatabaseIgnore
	private static final long serialVersionUID = -3225996848362348226L;

	@PrimaryKey(value = "_id", autoIncrement = true)
	int id;

	/**
	 * 天使用流量
	 */
	@ColumnName(value = "day_bytes")
	long day;

	/**
	 * 天流量设置
	 */
	@ColumnName(value = "day_settings_bytes")
	long daySetting;

	/**
	 * 时间戳
	 */
	long timestamp;

	/**
	 * 当月使用流量
	 */
	@ColumnName(value = "month_bytes")
	long month;

	/**
	 * 月流量设置
	 */
	@ColumnName(value = "month_package_bytes")
	long monthSetting;

	/**
	 * 标识
	 */
	int flag;

	public long getDay() {
		return day;
	}

	public long getDaySetting() {
		return daySetting;
	}

	public int getFlag() {
		return flag;
	}

	public int getId() {
		return id;
	}

	public long getMonth() {
		return month;
	}

	public long getMonthSetting() {
		return monthSetting;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setDay(long day) {
		this.day = day;
	}

	public void setDaySetting(long daySetting) {
		this.daySetting = daySetting;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMonth(long month) {
		this.month = month;
	}

	public void setMonthSetting(long monthSetting) {
		this.monthSetting = monthSetting;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Prints fields in a different order from their declaration: day, timestamp, flag, month, then
	 * both settings.
	 */
	@Override
	public String toString() {
		return "SafereExceedPackageRecordEntity [id=" + id + ", day=" + day
				+ ", timestamp=" + timestamp + ", flag=" + flag + ", month="
				+ month + ", daySetting=" + daySetting + ", monthSetting="
				+ monthSetting + "]";
	}
}
