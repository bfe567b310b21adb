package com.torrovik.mobileguard.module.traffic.entity;

import com.torrovik.common.data.annotation.Column;
import com.torrovik.common.data.annotation.Id;
import com.torrovik.common.data.annotation.Table;
import com.torrovik.common.proguard.IProguard;

/**
 * Mobile traffic of one day: the total and the 2G, 3G and 4G shares, in bytes.
 */
@Table(name = "traffic_network")
public class NetworkEntity implements IProguard {
	@Id(column = "id")
	int id;

	@Column(column = "type")
	int type;

	/** Midnight of the day. */
	@Column(column = "date")
	long date;

	@Column(column = "data")
	long value;

	@Column(column = "data_2g")
	long data2g;

	@Column(column = "data_3g")
	long data3g;

	@Column(column = "data_4g")
	long data4g;

	public long getValue() {
		return value;
	}

	public long getData2g() {
		return data2g;
	}

	public long getData3g() {
		return data3g;
	}

	public long getData4g() {
		return data4g;
	}

	public long getDate() {
		return date;
	}

	public void setValue(long value) {
		this.value = value;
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
