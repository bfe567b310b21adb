/*
 * Record of a blocked incoming call in the "call_spam" table: number, display name, time, read
 * state, a local flag and a block reason. Read state and block reason are stored as int codes; the
 * getters convert them to ReadState and FilterReason, and the setters convert the enums back to
 * codes. The five-argument constructor fills the values known when a call is blocked and leaves
 * id, displayName and local at their defaults.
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

@Table(name = "call_spam")
public class CallSpamEntity implements IProguard, Serializable {
    @Transient
    private static final long serialVersionUID = 1809804669737766292L;
    @Id(column = "_id")
    int id;
    @Column(column = "display_name")
    String displayName;
    @Column(column = "phone_number")
    String phoneNumber;
    @Column(column = "date_time")
    long dateTime;
    String attribution;
    /**
     * Stores a ReadState code, with column default 0.
     */
    @Column(column = "read_state", defaultValue = "0")
    int readStatus;
    @Column(column = "local", defaultValue = "0")
    int local;
    /**
     * Stores a FilterReason code; getBlockReason searches FilterReason.values() for the constant
     * whose code matches.
     */
    @Column(column = "block_reason", defaultValue = "0")
    int block_reason;

    public CallSpamEntity() {
    }

    /**
     * The id is left at 0 and displayName at null, so callers set those separately when they need
     * them.
     */
    public CallSpamEntity(
            String phoneNumber,
            long dateTime,
            String attribution,
            int readStatus,
            int block_reason ) {
        super();
        this.phoneNumber = phoneNumber;
        this.dateTime = dateTime;
        this.attribution = attribution;
        this.readStatus = readStatus;
        this.block_reason = block_reason;
    }

    /**
     * @return the attribution
     */
    public String getAttribution() {
        return attribution;
    }

    /**
     * @return the block_reason
     */
    public FilterReason getBlockReason() {
        // Linear search over every FilterReason constant. A stored code that matches no constant
        // falls back to Smart, so an unknown value reads as a smart block instead of failing.
        for ( FilterReason reason : FilterReason.values() )
            if ( reason.code == block_reason )
                return reason;
        return FilterReason.Smart;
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

    public int getLocal() {
        return local;
    }

    /**
     * @return the phoneNumber
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * @return the readState
     */
    public ReadState getReadState() {
        // Unlike getBlockReason, the conversion is left to ReadState.fromCode.
        return ReadState.fromCode(readStatus);
    }

    /**
     * @param attribution the attribution to set
     */
    public void setAttribution( String attribution ) {
        this.attribution = attribution;
    }

    /**
     * @param blockReason the block_reason to set
     */
    public void setBlockReason( FilterReason blockReason ) {
        // A null reason throws NullPointerException; only the reason's code is kept.
        this.block_reason = blockReason.code;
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

    public void setLocal( int local ) {
        this.local = local;
    }

    /**
     * @param phoneNumber the phoneNumber to set
     */
    public void setPhoneNumber( String phoneNumber ) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * @param readState the readState to set
     */
    public void setReadState( ReadState readState ) {
        // A null read state throws NullPointerException here.
        this.readStatus = readState.code;
    }

    @Override
    public String toString() {
        // The debug string holds the raw read-state and block-reason codes, not the enum names.
        StringBuilder sb = new StringBuilder();
        sb.append( "BlackList{" );
        sb.append( "id=" );
        sb.append( getId() );
        sb.append( ",displayName=" );
        sb.append( displayName );
        sb.append( ",phoneNumber=" );
        sb.append( phoneNumber );
        sb.append( ",attribution=" );
        sb.append( attribution );
        sb.append( "dateTime=" );
        sb.append( dateTime );
        sb.append( ",readState=" );
        sb.append( readStatus );
        sb.append( ",blockReason=" );
        sb.append( block_reason );
        sb.append( "};" );
        return sb.toString();
    }
}
