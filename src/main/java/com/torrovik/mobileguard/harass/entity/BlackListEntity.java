/*
 * Holds one blocked-number row for the table named "blacklist": an auto-increment "_id", a display
 * name, a phone number, an attribution string, a timestamp and the block type. The block type is
 * kept as a plain int so it fits a column. The getter and setter convert between that int and a
 * BlockEntries constant.
 */
package com.torrovik.mobileguard.harass.entity;

import com.torrovik.mobileguard.harass.BlockEntries;

import java.io.Serializable;

import unnamed.ColumnName;
import unnamed.PrimaryKey;
import unnamed.TableName;
import unnamed.DatabaseIgnore;

@TableName(name = "blacklist")
public class BlackListEntity implements Serializable {
    @DatabaseIgnore
    private static final long serialVersionUID = -3201840117270070002L;

    @PrimaryKey(name = "_id", autoIncrement = true)
    int id;
    @ColumnName(name = "display_name")
    String displayName;
    @ColumnName(name = "phone_number")
    String phoneNumber;
    String attribution;
    @ColumnName(name = "date_time")
    long dateTime;
    @ColumnName(name = "blocked_type")
    int blockedType;

    public String getAttribution() {
        return attribution;
    }

    /**
     * Compares the stored int against the Calls value and then the Sms value; any other int comes
     * back as Calls_Sms, so the getter never returns null.
     */
    public BlockEntries getBlockedType() {
        return blockedType == BlockEntries.Calls.getValue() ? BlockEntries.Calls
                : blockedType == BlockEntries.Sms.getValue() ? BlockEntries.Sms
                : BlockEntries.Calls_Sms;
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

    /**
     * Stores only the constant's int value; a null argument throws NullPointerException.
     */
    public void setBlockedType(BlockEntries blockedType) {
        this.blockedType = blockedType.getValue();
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

    @Override
    public String toString() {
        return "BlackList{id=" + getId() + ",displayName=" + displayName
                + ",phoneNumber=" + phoneNumber + ",attribution=" + attribution
                + ",dateTime=" + dateTime + ",blockedType=" + blockedType+"};";
    }
}
