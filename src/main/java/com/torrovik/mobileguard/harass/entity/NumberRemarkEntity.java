/*
 * Holds one row of the "number_remark" table: a phone number with its attribution, a timestamp, a
 * sync marker and an int remark. The timestamp field is named data but maps to the column "date",
 * so the column and the getData/setData accessors carry different names.
 */
package com.torrovik.mobileguard.harass.entity;

import java.io.Serializable;

import unnamed.ColumnName;
import unnamed.PrimaryKey;
import unnamed.TableName;
import unnamed.DatabaseIgnore;

@TableName(name = "number_remark")
public class NumberRemarkEntity implements Serializable {
    @DatabaseIgnore
    private static final long serialVersionUID = -4840445597848132277L;

    @PrimaryKey(name = "_id", autoIncrement = true)
    int id;
    @ColumnName(name = "phone_number")
    String phoneNumber;
    @ColumnName(name = "attribution")
    String attribution;
    @ColumnName(name = "date")
    long data;
    /**
     * Kept as an int, not a boolean, and stored under "is_synced".
     */
    @ColumnName(name = "is_synced")
    int synced;
    int remark;

    public String getAttribution() {
        return attribution;
    }

    public long getData() {
        return data;
    }

    public int getId() {
        return id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getRemark() {
        return remark;
    }

    public int getSynced() {
        return synced;
    }

    public void setAttribution(String attribution) {
        this.attribution = attribution;
    }

    public void setData(long data) {
        this.data = data;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRemark(int remark) {
        this.remark = remark;
    }

    public void setSynced(int synced) {
        this.synced = synced;
    }

    /**
     * Prints only the id, the phone number and the remark; attribution, date and sync state are
     * not included.
     */
    @Override
    public String toString() {
        return "NumberRemark{id=" + getId() + ",phoneNumber=" + phoneNumber
                + ",remark=" + remark + "remark=" + remark + "};";
    }
}
