/*
 * Describes one row of the "app_lock" table through annotations: an auto-incremented _id key and a
 * packname column, each with a plain getter and setter.
 */
package com.torrovik.mobileguard.home.entry;

import unnamed.ColumnName;
import unnamed.PrimaryKey;
import unnamed.TableName;

@TableName(name="app_lock")
public class AppLockEntry {
	
	@PrimaryKey(autoIncrement=true)
	int _id;
	
	@ColumnName(name="packname")
	String packname;

	public String getPackname() {
		return packname;
	}

	public int get_id() {
		return _id;
	}

	public void setPackname(String packname) {
		this.packname = packname;
	}

	public void set_id(int _id) {
		this._id = _id;
	}
}
