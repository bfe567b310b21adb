/*
 * Reported SMS stored in "sms_report": sender address, content, date, a block-reason code and a
 * sync flag. address, date and content are public, while id, block_reason and isSync are reachable
 * only through their accessors.
 */
package com.torrovik.mobileguard.module.harass.entity;

import com.torrovik.common.data.annotation.Column;
import com.torrovik.common.data.annotation.Id;
import com.torrovik.common.data.annotation.Table;
import com.torrovik.common.data.annotation.Transient;
import com.torrovik.common.proguard.IProguard;

import java.io.Serializable;

import unnamed.FilterReason;

@Table(name = "sms_report")
public class SmsReportEntity implements IProguard, Serializable {
    @Transient
    private static final long serialVersionUID = 1L;

    @Id(column = "_id")
    private int id;

    @Column(column = "address")
    public String address;

    @Column(column = "date")
    public long date;

    @Column(column = "content")
    public String content;

    /**
     * FilterReason code; getBlockReason delegates the conversion to FilterReason.fromCode, and
     * setBlockReason stores reason.code, so a null reason throws NullPointerException.
     */
    @Column(column = "block_reason")
    private int block_reason;

    /**
     * Sync flag that starts at 0 for a newly built object and is changed only through setSynced.
     */
    @Column(column = "is_synced")
    private int isSync = 0;

    public String getAddress() {
        return address;
    }

    public FilterReason getBlockReason() {
        return FilterReason.fromCode(block_reason);
    }

    public String getContent() {
        return content;
    }

    public long getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public int getSynced() {
        return isSync;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBlockReason(FilterReason reason) {
        this.block_reason = reason.code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSynced(int isSync) {
        this.isSync = isSync;
    }
}
