/*
 * Describes one logged message for the "sms_history" table, with read state and block reason kept
 * as ints whose columns default to 0. Each of the two has one setter taking the raw int and one
 * taking an enum constant. The getters convert back by scanning the enum and fall back to a fixed
 * constant, UnRead or Smart, when no value matches. The remaining message attributes, from
 * protocol to report_state, are plain fields with accessors and no conversion.
 */
package com.torrovik.mobileguard.harass.entity;

import com.torrovik.mobileguard.harass.BlockReason;
import com.torrovik.mobileguard.harass.ReadStatus;

import java.io.Serializable;

import unnamed.ColumnName;
import unnamed.PrimaryKey;
import unnamed.TableName;
import unnamed.DatabaseIgnore;

@TableName(name = "sms_history")
public class SmsHistoryEntity implements Serializable {
    @DatabaseIgnore
    private static final long serialVersionUID = 1809804669737766292L;

    @PrimaryKey(name = "_id", autoIncrement = true)
    int id;
    @ColumnName(name = "display_name")
    String displayName;
    @ColumnName(name = "phone_number")
    String phoneNumber;
    @ColumnName(name = "date_time")
    long dateTime;
    String body;
    @ColumnName(name = "read_state", defaultValue = "0")
    int readState;
    @ColumnName(name = "block_reason", defaultValue = "0")
    int blockReason;

    /**
     * Fills the fields known when a message is logged; the id, display name and every field
     * declared after the constructors keep their defaults of 0 or null. The two int codes are
     * stored unchecked.
     */
    public SmsHistoryEntity(String phoneNumber, long dateTime, String body, int readState, int blockReason) {
        this.phoneNumber = phoneNumber;
        this.dateTime = dateTime;
        this.body = body;
        this.readState = readState;
        this.blockReason = blockReason;
    }

    public SmsHistoryEntity() {

    }

    /**
     * These fields carry no column annotation.
     */
    int protocol;
    int locked;
    long thread_id;
    int reply_path_present;
    int is_sync;
    String subject;
    String service_center;
    String url;
    int report_state;

    /**
     * Returns the first BlockReason whose value equals the stored int; for example, a value
     * written through setBlockReason(int) that matches no constant reads back as Smart.
     */
    public BlockReason getBlockReason() {
        for (BlockReason b : BlockReason.values()) {
            if (b.getValue() == blockReason) {
                return b;
            }
        }
        return BlockReason.Smart;
    }

    public String getBody() {
        return body;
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

    public int getIs_sync() {
        return is_sync;
    }

    public int getLocked() {
        return locked;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getProtocol() {
        return protocol;
    }

    /**
     * Scans ReadStatus; the first constant with the stored value wins.
     */
    public ReadStatus getReadState() {
        for (ReadStatus b : ReadStatus.values()) {
            if (b.getValue() == readState) {
                return b;
            }
        }
        return ReadStatus.UnRead;
    }

    public int getReply_path_present() {
        return reply_path_present;
    }

    public int getReport_state() {
        return report_state;
    }

    public String getService_center() {
        return service_center;
    }

    public String getSubject() {
        return subject;
    }

    public long getThread_id() {
        return thread_id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Stores the int without checking it, so a later getBlockReason may map it to Smart. The enum
     * overload below stores a constant's value and throws NullPointerException on null.
     */
    public void setBlockReason(int blockReason) {
        this.blockReason = blockReason;
    }
    public void setBlockReason(BlockReason blockReason) {
        this.blockReason = blockReason.getValue();
    }

    public void setBody(String body) {
        this.body = body;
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

    public void setIs_sync(int is_sync) {
        this.is_sync = is_sync;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    /**
     * Same raw store as setBlockReason(int); getReadState maps an unmatched value to UnRead.
     */
    public void setReadState(int readState) {
        this.readState = readState;
    }

    public void setReadState(ReadStatus readState) {
        this.readState = readState.getValue();
    }

    public void setReply_path_present(int reply_path_present) {
        this.reply_path_present = reply_path_present;
    }

    public void setReport_state(int report_state) {
        this.report_state = report_state;
    }

    public void setService_center(String service_center) {
        this.service_center = service_center;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setThread_id(long thread_id) {
        this.thread_id = thread_id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Omits body and every field declared after the constructors.
     */
    @Override
    public String toString() {
        return "SmsHistory{id=" + getId() + ",displayName=" + displayName
                + ",phoneNumber=" + phoneNumber + ",dateTime=" + dateTime + ",readState=" + readState
                + ",blockReason=" + blockReason + "};";
    }
}
