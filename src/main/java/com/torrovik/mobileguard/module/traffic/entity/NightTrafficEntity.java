package com.torrovik.mobileguard.module.traffic.entity;

import com.torrovik.common.data.annotation.Column;
import com.torrovik.common.data.annotation.Id;
import com.torrovik.common.data.annotation.Table;
import com.torrovik.common.proguard.IProguard;

/**
 * Night-time mobile traffic of one day; same columns as NetworkEntity.
 */
@Table(name = "traffic_night")
public class NightTrafficEntity implements IProguard {
	@Id(column = "id")
	int id;

	@Column(column = "type")
	int type;

	@Column(column = "date")
	long date;

	@Column(column = "data")
	long data;

	@Column(column = "data_2g")
	long data2g;

	@Column(column = "data_3g")
	long data3g;

	@Column(column = "data_4g")
	long data4g;

	public void setData(long data) {
		this.data = data;
	}

	public void setData2g(long data2g) {
		this.data2g = data2g;
	}

	public void setData3g(long data3g) {
		this.data3g = data3g;
	}

	public void setData4g(long data4g) {
		this.data4g = data4g;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setType(int type) {
		this.type = type;
	}
}
