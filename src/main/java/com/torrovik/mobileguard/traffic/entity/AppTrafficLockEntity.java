/*
 * Serializable record of one app's traffic lock, mapped by annotations onto table
 * traffic_app_lock. It holds an auto-increment _id key, the package name, and lock and unlock
 * times in explicitly named columns. It also has receive and transmit counters. Only plain getters
 * and setters exist, with no checks or logic.
 */
package com.torrovik.mobileguard.traffic.entity;

import java.io.Serializable;

import unnamed.ColumnName;
import unnamed.DatabaseIgnore;
import unnamed.PrimaryKey;
import unnamed.TableName;

/**
 * 应用流量锁定实体
 * 
 */
@TableName(value = "traffic_app_lock")
public class AppTrafficLockEntity implements Serializable {

	@DatabaseIgnore
	private static final long serialVersionUID = 2362913048948067130L;

	/**
	 * The key is declared auto-increment, so new rows need no id set by the caller.
	 */
	@PrimaryKey(value = "_id", autoIncrement = true)
	int id;

	/**
	 * 包名称
	 */
	@ColumnName(value = "package_name")
	String packageName;

	/**
	 * 锁定流量时间
	 */
	@ColumnName(value = "lock_time")
	long lockTime;

	/**
	 * 解锁流量时间
	 */
	@ColumnName(value = "unlock_time")
	long unlockTime;

	/**
	 * 接收
	 */
	long rx;
	/**
	 * 发送
	 */
	long tx;

	public int getId() {
		return id;
	}

	public long getLockTime() {
		return lockTime;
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

	public long getUnlockTime() {
		return unlockTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLockTime(long lockTime) {
		this.lockTime = lockTime;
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

	public void setUnlockTime(long unlockTime) {
		this.unlockTime = unlockTime;
	}
}
