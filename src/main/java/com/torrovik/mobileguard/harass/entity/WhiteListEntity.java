/*
 * Holds one row of the "whitelist" table: an auto-increment id, display name, phone number,
 * attribution and timestamp, read and written through plain accessors with no checks or
 * conversions.
 */
package com.torrovik.mobileguard.harass.entity;

import java.io.Serializable;

import unnamed.ColumnName;
import unnamed.PrimaryKey;
import unnamed.TableName;
import unnamed.DatabaseIgnore;

@TableName(name = "whitelist")
public class WhiteListEntity implements Serializable {
    @DatabaseIgnore
    private static final long serialVersionUID = -1377914892465237218L;

    /**
     * Marked as the auto-increment primary key "_id"; setId keeps whatever value it is given.
     */
    @PrimaryKey(name = "_id", autoIncrement = true)
    int id;
    @ColumnName(name = "display_name")
    String displayName;
    @ColumnName(name = "phone_number")
    String phoneNumber;
    /**
     * Carries no column annotation, unlike the other instance fields.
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
     * Prints every field in a "WhiteList{...};" form, using getId() for the id.
     */
    @Override
    public String toString() {
        return "WhiteList{id=" + getId() + ",displayName=" + displayName
                + ",phoneNumber=" + phoneNumber + ",attribution=" + attribution
                + ",dateTime=" + dateTime + "};";
    }
}
