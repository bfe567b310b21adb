package com.torrovik.mobileguard.module.traffic.entity;

import com.torrovik.common.data.annotation.Column;
import com.torrovik.common.data.annotation.Id;
import com.torrovik.common.data.annotation.Table;
import com.torrovik.common.proguard.IProguard;

/**
 * An app whose traffic is not counted (free traffic).
 */
@Table(name = "traffic_app_free")
public class FreeTrafficEntity implements IProguard {
	@Id(column = "_id")
	int id;

	@Column(column = "package_name")
	String packageName;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
