/*
 * Serializable per-app record for the current month's traffic, mapped onto table
 * traffic_app_month. It stores an auto-increment _id, the package name, the app's uid and received
 * and sent byte counts. Access is through plain getters and setters.
 */
package com.torrovik.mobileguard.traffic.entity;

import java.io.Serializable;

import unnamed.ColumnName;
import unnamed.DatabaseIgnore;
import unnamed.PrimaryKey;
import unnamed.TableName;

/**
 * 应用程序当月流量统计
 * 
 */
@TableName(value = "traffic_app_month")
public class AppTrafficMonthEntiy implements Serializable {
	@DatabaseIgnore
	private static final long serialVersionUID = 1895359363779698546L;

	@PrimaryKey(value = "_id", autoIncrement = true)
	int id;

	/**
	 * 应用程序包名称
	 */
	@ColumnName(value = "package_name")
	String packageName;

	/**
	 * 应用程序UID
	 */
	int uid;

	/*
	 * 接收流量
	 */
	long rx;
	/*
	 * 发送流量
	 */
	long tx;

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

	public int getUid() {
		return uid;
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

	public void setUid(int uid) {
		this.uid = uid;
	}

	/**
	 * Prints every field, id included, in declaration order, which makes a loaded row easy to log
	 * whole.
	 */
	@Override
	public String toString() {
		return "AppTrafficMonthEntiy [id=" + id + ", packageName="
				+ packageName + ", uid=" + uid + ", rx=" + rx + ", tx="
				+ tx + "]";
	}
}
