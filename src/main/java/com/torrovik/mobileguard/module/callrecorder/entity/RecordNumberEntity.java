/*
 * Maps one row of the call_auto_record_number table, a phone number with a date. It sorts newest
 * first, the reverse of RecordEntity, and builds a label that joins the number and a contact name.
 */
package com.torrovik.mobileguard.module.callrecorder.entity;

import com.torrovik.common.data.annotation.Column;
import com.torrovik.common.data.annotation.Id;
import com.torrovik.common.data.annotation.Table;
import com.torrovik.common.proguard.IProguard;

import unnamed.Checks;

@Table(name = "call_auto_record_number")
public class RecordNumberEntity implements IProguard,Comparable<RecordNumberEntity> {

    @Id(column = "_id")
    int id;

    @Column(column = "phoneNumber")
    public String phoneNumber;

    @Column(column = "date")
    public long date;

    /**
     * Not mapped to a column, so it stays null until a caller sets it.
     */
    private String displayName;

    @Override
    public int compareTo(RecordNumberEntity another) {
        if(another == null){
            return 0;
        }
        // Newest first; compared without subtraction so that distant dates do not overflow an int
        return another.date < this.date ? -1 : (another.date == this.date ? 0 : 1);
    }

    /**
     * Same rules as in RecordEntity: a fixed placeholder for an empty number, the bare number
     * without a name, otherwise "number(name)".
     */
    public String getDisplayName() {
        if(Checks.isEmpty(phoneNumber)){
            return "\u672a\u77e5";
        }
        if(Checks.isEmpty(displayName)){
            return phoneNumber;
        }
        return phoneNumber+"("+displayName+")";
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
