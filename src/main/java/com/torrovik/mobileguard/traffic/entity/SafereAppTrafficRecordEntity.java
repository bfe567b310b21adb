/*
 * Serializable per-app traffic record mapped onto table traffic_app_record. Each row keeps the
 * package name, version name, app name, received and sent byte counts and a record date, under an
 * auto-increment _id. The byte counts map to rx_bytes and tx_bytes even though the fields are
 * named rx and tx. Only accessors are defined.
 */
package com.torrovik.mobileguard.traffic.entity;

import java.io.Serializable;

import unnamed.ColumnName;
import unnamed.DatabaseIgnore;
import unnamed.PrimaryKey;
import unnamed.TableName;

@TableName(value = "traffic_app_record")
public class SafereAppTrafficRecordEntity implements Serializable {
	@DatabaseIgnore
	private static final long serialVersionUID = 2500382148954028991L;

	/**
	 * Auto-increment key, so callers inserting a new record leave id unset.
	 */
	@PrimaryKey(value = "_id", autoIncrement = true)
	int id;
	// 包名称
	@ColumnName(value = "package_name")
	String packageName;
	// 版本号
	@ColumnName(value = "version_name")
	String versionName;
	// 应用名称
	@ColumnName(value = "app_name")
	String appName;
	// 接收字节数
	@ColumnName(value = "rx_bytes")
	long rx;
	// 发送字节数
	@ColumnName(value = "tx_bytes")
	long tx;
	// 记录时间
	long date;

	public String getAppName() {
		return appName;
	}

	public long getDate() {
		return date;
	}

	public int getId() {
		return id;
	}

	public String getPackageName() {
		return packageName;
	}

	public long getRx() {
		return rx;
	}

	public long getTx() {
		return tx;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setRx(long rx) {
		this.rx = rx;
	}

	public void setTx(long tx) {
		this.tx = tx;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
