/*
 * Serializable traffic record mapped onto table traffic_network, keyed by an auto-increment column
 * named "id". It holds a type, a date, a total data count and separate 2G, 3G and 4G counts. The
 * three per-generation fields map to explicit snake_case columns. Only getters and setters are
 * defined.
 */
package com.torrovik.mobileguard.traffic.entity;

import java.io.Serializable;

import unnamed.ColumnName;
import unnamed.DatabaseIgnore;
import unnamed.PrimaryKey;
import unnamed.TableName;

@TableName(value = "traffic_network")
public class NetworkEntity implements Serializable {
	@DatabaseIgnore
	private static final long serialVersionUID = 5225711448465784657L;
	/**
	 * This key column is named "id", not the "_id" used by the app lock, month and record
	 * entities.
	 */
	@PrimaryKey(value = "id", autoIncrement = true)
	int id;
	/**
	 * type, date and data carry no column annotation, unlike the three per-generation counts
	 * below.
	 */
	int type;
	long date;
	long data;
	@ColumnName(value = "data_2g")
	long data2g;
	@ColumnName(value = "data_3g")
	long data3g;
	@ColumnName(value = "data_4g")
	long data4g;

	public long getData() {
		return data;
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

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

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

	public void setId(int id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

}
