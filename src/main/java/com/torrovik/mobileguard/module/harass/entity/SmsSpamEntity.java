/*
 * Blocked SMS in the "sms_spam" table. Number, display name, time, read state and block reason are
 * annotated columns; body, protocol, thread id, locked, reply path, subject, service center, url,
 * report state and sync flag carry no @Column annotation. Read state and block reason are held as
 * int codes, each with one setter for a raw int and one for the enum, and their getters map the
 * codes back with fallbacks for unknown values.
 */
package com.torrovik.mobileguard.module.harass.entity;

import com.torrovik.common.data.annotation.Column;
import com.torrovik.common.data.annotation.Id;
import com.torrovik.common.data.annotation.Table;
import com.torrovik.common.data.annotation.Transient;
import com.torrovik.common.proguard.IProguard;

import java.io.Serializable;

import unnamed.FilterReason;
import unnamed.ReadState;

@Table(name = "sms_spam")
public class SmsSpamEntity implements IProguard, Serializable {
    @Transient
    private static final long sealVersionUID = 1809804669737766292L;
    @Id(column = "_id")
    int id;
    @Column(column = "display_name")
    String displayName;
    @Column(column = "phone_number")
    String phoneNumber;
    @Column(column = "date_time")
    long dateTime;
    /**
     * Unlike the annotated fields above, these carry no column mapping; body is the only one of
     * them the five-argument constructor sets.
     */
    String body;
    int protocol;
    long thread_id;
    int locked;
    int reply_path_present;
    String subject;
    String service_center;
    String url;
    int report_state;
    /**
     * Read-state code with column default 0; setReadState(int) can store a value that matches no
     * ReadState constant.
     */
    @Column(column = "read_state", defaultValue = "0")
    int readStatus;
    @Column(column = "block_reason", defaultValue = "0")
    int blockedReason;

    int is_sync;

    public SmsSpamEntity() {
    }

    /**
     * The id, displayName and the unannotated message fields other than body keep their defaults.
     */
    public SmsSpamEntity( String phoneNumber, long dateTime, String body,
                          int readStatus, int blockedReason ) {
        super();
        this.phoneNumber = phoneNumber;
        this.dateTime = dateTime;
        this.body = body;
        this.readStatus = readStatus;
        this.blockedReason = blockedReason;
    }

    /**
     * @return the blockedReason
     */
    public FilterReason getBlockReason() {
        // A code that matches no FilterReason falls back to Smart; for example, an arbitrary int
        // stored through setBlockReason(int) reads back as Smart.
        for ( FilterReason reason : FilterReason.values() )
            if ( reason.code == blockedReason )
                return reason;
        return FilterReason.Smart;
    }

    public String getBody() {
        return body;
    }

    /**
     * @return the dateTime
     */
    public long getDateTime() {
        return dateTime;
    }

    /**
     * @return the displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    public int getIs_sync() {
        return is_sync;
    }

    public int getLocked() {
        return locked;
    }

    /**
     * @return the phoneNumber
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getProtocol() {
        return protocol;
    }

    /**
     * @return the readState
     */
    public ReadState getReadState() {
        // A code that matches no ReadState falls back to UnRead, so an unchecked value passed to
        // setReadState(int) shows as unread.
        for ( ReadState type : ReadState.values() )
            if ( type.code == readStatus )
                return type;
        return ReadState.UnRead;
    }

    public int getReplyPathPresent() {
        return reply_path_present;
    }

    public int getReportState() {
        return report_state;
    }

    public String getServiceCenter() {
        return service_center;
    }

    public String getSubject() {
        return subject;
    }

    public long getThreadId() {
        return thread_id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * @param blockReason the blockedReason to set
     */
    public void setBlockReason( int blockReason ) {
        // Stores the raw code without checking it; getBlockReason maps unknown codes to Smart on
        // the way out.
        this.blockedReason = blockReason;
    }

    /**
     * @param blockReason the blockedReason to set
     */
    public void setBlockReason( FilterReason blockReason ) {
        // A null reason throws NullPointerException; only its code is stored.
        this.blockedReason = blockReason.code;
    }

    public void setBody( String body ) {
        this.body = body;
    }

    /**
     * @param dateTime the dateTime to set
     */
    public void setDateTime( long dateTime ) {
        this.dateTime = dateTime;
    }

    /**
     * @param displayName the displayName to set
     */
    public void setDisplayName( String displayName ) {
        this.displayName = displayName;
    }

    /**
     * @param id the id to set
     */
    public void setId( int id ) {
        this.id = id;
    }

    public void setIs_sync( int is_sync ) {
        this.is_sync = is_sync;
    }

    public void setLocked( int locked ) {
        this.locked = locked;
    }

    /**
     * @param phoneNumber the phoneNumber to set
     */
    public void setPhoneNumber( String phoneNumber ) {
        this.phoneNumber = phoneNumber;
    }

    public void setProtocol( int protocol ) {
        this.protocol = protocol;
    }

    /**
     * @param readState the readState to set
     */
    public void setReadState( int readState ) {
        // Stores the raw code as given; the enum overload below is the checked path, since it can
        // only supply a real constant's code.
        this.readStatus = readState;
    }

    /**
     * @param readState the readState to set
     */
    public void setReadState( ReadState readState ) {
        this.readStatus = readState.code;
    }

    public void setReply_path_present( int reply_path_present ) {
        this.reply_path_present = reply_path_present;
    }

    public void setReport_state( int report_state ) {
        this.report_state = report_state;
    }

    public void setServiceCenter( String service_center ) {
        this.service_center = service_center;
    }

    public void setSubject( String subject ) {
        this.subject = subject;
    }

    public void setThreadId( long thread_id ) {
        this.thread_id = thread_id;
    }

    public void setUrl( String url ) {
        this.url = url;
    }
}
