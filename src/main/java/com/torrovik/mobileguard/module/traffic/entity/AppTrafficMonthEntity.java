package com.torrovik.mobileguard.module.traffic.entity;

import com.torrovik.common.data.annotation.Column;
import com.torrovik.common.data.annotation.Id;
import com.torrovik.common.data.annotation.Table;
import com.torrovik.common.proguard.IProguard;

/**
 * 应用程序当月流量统计
 */
@Table(name = "traffic_app_month")
public class AppTrafficMonthEntity implements IProguard {
	@Id(column = "_id")
	int id;

	/**
	 * 应用程序包名称
	 */
	@Column(column = "package_name")
	String packageName;

	/**
	 * 应用程序UID
	 */
	@Column(column = "uid")
	int uid;

	/**
	 * 接收流量
	 */
	@Column(column = "rx")
	long rx;

	/**
	 * 发送流量
	 */
	@Column(column = "tx")
	long tx;

	public String getPackageName() {
		return packageName;
	}

	public long getRx() {
		return rx;
	}

	public long getTx() {
		return tx;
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
}
