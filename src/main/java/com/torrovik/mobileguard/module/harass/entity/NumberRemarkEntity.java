/*
 * Mark on a phone number in the "number_remark" table: the mark category as an int code in
 * mark_reason, optional user-defined type text, a sync flag, a date and an attribution.
 * getMarkReason and setMarkReason translate that code to and from CallCategory, and codes with no
 * matching category read as Other.
 */
package com.torrovik.mobileguard.module.harass.entity;

import com.torrovik.common.data.annotation.Column;
import com.torrovik.common.data.annotation.Id;
import com.torrovik.common.data.annotation.Table;
import com.torrovik.common.data.annotation.Transient;
import com.torrovik.common.proguard.IProguard;

import java.io.Serializable;

import unnamed.CallCategory;

/**
 * 号码标注
 */
@Table(name = "number_remark")
public class NumberRemarkEntity implements IProguard, Serializable {
    @Transient
    private static final long serialVersionUID = 4840445597848132277L;

    @Id(column = "_id")
    int id;

    /**
     * phoneNumber, markType and userDefinedType are public, so callers can read or write them
     * directly as well as through the accessors.
     */
    @Column(column = "phone_number")
    public String phoneNumber;
    /**
     * 标注类别
     *
     * @see CallCategory
     */
    @Column(column = "mark_reason")
    public int markType;

    /**
     * Starts at 0 for a newly built object; setSynced stores any int without checking it.
     */
    @Column(column = "is_synced")
    int isSync = 0;

    @Column(column = "user_defined_type")
    public String userDefinedType;

    @Column(column = "date")
    long date;

    @Column(column = "attribution")
    String attribution;

    /**
     * 构造函数
     */
    public NumberRemarkEntity() {

    }

    /**
     * @return attribution 归属地
     */
    public String getAttribution() {
        return attribution;
    }

    public long getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public CallCategory getMarkReason() {
        // Linear search over CallCategory constants. A stored markType that matches none of them
        // returns Other instead of null.
        for (CallCategory reason : CallCategory.values())
            if (reason.code == markType)
                return reason;
        return CallCategory.Other;
    }

    /**
     * @return phoneNumber
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * @return isSync
     */
    public int getSynced() {
        return isSync;
    }

    /**
     * @return the userDefinedType
     */
    public String getUserDefined() {
        return userDefinedType;
    }

    /**
     * @param attribution the attribution to set
     */
    public void setAttribution(String attribution) {
        this.attribution = attribution;
    }

    /**
     * @param date the date to set
     */
    public void setDate(long date) {
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMarkReason(CallCategory reason) {
        // Stores only the category's code; a null category throws NullPointerException.
        this.markType = reason.code;
    }

    /**
     * @param phoneNumber the phoneNumber to set
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * @param isSync the isSync to set
     */
    public void setSynced(int isSync) {
        this.isSync = isSync;
    }

    /**
     * @param userDefinedType the userDefinedType to set
     */
    public void setUserDefined(String userDefinedType) {
        this.userDefinedType = userDefinedType;
    }

    @Override
    public String toString() {
        // Lists only id, phone number and the raw mark code, which appears twice; date,
        // attribution, sync flag and user-defined type are left out.
        StringBuilder sb = new StringBuilder();
        sb.append("NumberRemark{");
        sb.append("id=");
        sb.append(getId());
        sb.append(",phoneNumber=");
        sb.append(phoneNumber);
        sb.append(",remark=");
        sb.append(markType);
        sb.append("remark=");
        sb.append(markType);
        sb.append("};");
        return sb.toString();
    }
}
