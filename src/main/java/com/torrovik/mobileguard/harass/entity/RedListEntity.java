/*
 * Holds one row of the "redlist" table: an auto-increment id, display name, phone number,
 * attribution and timestamp, each read and written through plain accessors with no checks. Its
 * fields and toString layout match WhiteListEntity field for field, differing only in table name
 * and label.
 */
package com.torrovik.mobileguard.harass.entity;

import java.io.Serializable;

import unnamed.ColumnName;
import unnamed.PrimaryKey;
import unnamed.TableName;
import unnamed.DatabaseIgnore;

@TableName(name = "redlist")
public class RedListEntity implements Serializable {
    @DatabaseIgnore
    private static final long serialVersionUID = -1966740848006889631L;

    /**
     * Marked as the auto-increment primary key "_id"; setId stores whatever value it is given.
     */
    @PrimaryKey(name = "_id", autoIncrement = true)
    int id;
    @ColumnName(name = "display_name")
    String displayName;
    @ColumnName(name = "phone_number")
    String phoneNumber;
    /**
     * Has no column annotation, unlike its neighbours.
     */
    String attribution;
    @ColumnName(name = "date_time")
    long dateTime;

    public String getAttribution() {
        return attribution;
    }

    public long getDateTime() {
        return dateTime;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getId() {
        return id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setAttribution(String attribution) {
        this.attribution = attribution;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Prints every field in a "RedList{...};" form.
     */
    @Override
    public String toString() {
        return "RedList{" +
                "id=" + id +
                ",displayName=" + displayName +
                ",phoneNumber=" + phoneNumber +
                ",attribution=" + attribution + ",dateTime=" + dateTime +
                "};";
    }
}
