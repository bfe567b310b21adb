/*
 * Plain record for the "privacylist" table holding an auto-increment id, a display name, a phone
 * number and a timestamp, each with a getter and setter and no conversion or checks.
 */
package com.torrovik.mobileguard.harass.entity;

import java.io.Serializable;

import unnamed.ColumnName;
import unnamed.PrimaryKey;
import unnamed.TableName;
import unnamed.DatabaseIgnore;

@TableName(name = "privacylist")
public class PrivacyListEntity implements Serializable {

    @DatabaseIgnore
    private static final long serialVersionUID = -1999714880870688963L;

    /**
     * Annotated as the auto-increment primary key "_id"; a value set through setId is kept as
     * given.
     */
    @PrimaryKey(name = "_id", autoIncrement = true)
    int id;
    @ColumnName(name = "display_name")
    String displayName;
    @ColumnName(name = "phone_number")
    String phoneNumber;
    @ColumnName(name = "date_time")
    long dateTime;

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
     * Lists all four fields in a bracketed form, unlike the brace-and-semicolon form that
     * BlackListEntity, RedListEntity and WhiteListEntity use.
     */
    @Override
    public String toString() {
        return "PrivacyListEntity [id=" + id + ", displayName=" + displayName
                + ", phoneNumber=" + phoneNumber + ", dateTime=" + dateTime
                + "]";
    }

}
