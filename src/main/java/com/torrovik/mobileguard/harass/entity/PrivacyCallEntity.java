/*
 * Holds one call entry for the "privacy_call" table: id, display name, phone number, timestamp and
 * a read state that defaults to 0 in its column. The read state is stored as an int. getReadState
 * maps it back to a ReadStatus by scanning the constants, and setReadState stores a constant's int
 * value.
 */
package com.torrovik.mobileguard.harass.entity;

import com.torrovik.mobileguard.harass.ReadStatus;

import java.io.Serializable;

import unnamed.ColumnName;
import unnamed.PrimaryKey;
import unnamed.TableName;
import unnamed.DatabaseIgnore;

@TableName(name = "privacy_call")
public class PrivacyCallEntity implements Serializable {
    @DatabaseIgnore
    private static final long serialVersionUID = 71488087018098046L;

    @PrimaryKey(name = "_id", autoIncrement = true)
    int id;
    @ColumnName(name = "display_name")
    String display_name;
    @ColumnName(name = "phone_number")
    String phoneNumber;
    @ColumnName(name = "date_time")
    long dateTime;
    @ColumnName(name = "read_state", defaultValue = "0")
    int readState;

    public long getDateTime() {
        return dateTime;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public int getId() {
        return id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * An int that matches no ReadStatus value comes back as UnRead rather than null.
     */
    public ReadStatus getReadState() {
        for (ReadStatus b : ReadStatus.values()) {
            if (b.getValue() == readState) {
                return b;
            }
        }
        return ReadStatus.UnRead;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    /**
     * A null argument throws NullPointerException.
     */
    public void setReadState(ReadStatus readState){
        this.readState=readState.getValue();
    }

}
