/*
 * Describes one logged call for the "call_history" table, with read state and block reason stored
 * as ints whose columns default to 0. Readers get enum values back through lookups that scan the
 * enum constants and fall back to a fixed constant when nothing matches, so a stored int outside
 * the enums still yields a usable value. The setters for those two fields take enum constants and
 * store their int value.
 */
package com.torrovik.mobileguard.harass.entity;

import com.torrovik.mobileguard.harass.BlockReason;
import com.torrovik.mobileguard.harass.ReadStatus;

import java.io.Serializable;

import unnamed.ColumnName;
import unnamed.PrimaryKey;
import unnamed.TableName;
import unnamed.DatabaseIgnore;

@TableName(name = "call_history")
public class CallHistoryEntity implements Serializable {
    @DatabaseIgnore
    private static final long serialVersionUID = 1809804669737766292L;

    /**
     * Fills the fields a caller knows at log time; id, display name and local stay at 0 or null.
     * The read-state and block-reason ints are stored as given, without checking them against the
     * enums.
     */
    public CallHistoryEntity(String phoneNumber, long dateTime, String attribution, int readState, int blockReason) {
        this.phoneNumber = phoneNumber;
        this.dateTime = dateTime;
        this.attribution = attribution;
        this.readState = readState;
        this.blockReason = blockReason;
    }

    public CallHistoryEntity() {
    }

    @PrimaryKey(name = "_id", autoIncrement = true)
    int id;
    @ColumnName(name = "display_name")
    String displayName;
    @ColumnName(name = "phone_number")
    String phoneNumber;
    @ColumnName(name = "local", defaultValue = "0")
    int local;
    @ColumnName(name = "date_time")
    long dateTime;
    String attribution;
    @ColumnName(name = "read_state", defaultValue = "0")
    int readState;
    @ColumnName(name = "block_reason", defaultValue = "0")
    int blockReason;

    public String getAttribution() {
        return attribution;
    }

    /**
     * Returns the first BlockReason whose value equals the stored int; an unmatched int yields
     * Smart.
     */
    public BlockReason getBlockReason() {
        for (BlockReason b : BlockReason.values()) {
            if (b.getValue() == blockReason) {
                return b;
            }
        }
        return BlockReason.Smart;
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

    public int getLocal() {
        return local;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Same scan over ReadStatus; an unmatched int yields UnRead.
     */
    public ReadStatus getReadState() {
        for (ReadStatus b : ReadStatus.values()) {
            if (b.getValue() == readState) {
                return b;
            }
        }
        return ReadStatus.UnRead;
    }

    public void setAttribution(String attribution) {
        this.attribution = attribution;
    }

    /**
     * A null argument throws NullPointerException.
     */
    public void setBlockReason(BlockReason blockReason) {
        this.blockReason = blockReason.getValue();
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

    public void setLocal(int local) {
        this.local = local;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setReadState(ReadStatus readState) {
        this.readState = readState.getValue();
    }

    /**
     * Leaves out the local field.
     */
    @Override
    public String toString() {
        return "CallHistory{id=" + getId() + ",displayName=" + displayName
                + ",phoneNumber=" + phoneNumber + ",attribution=" + attribution
                + ",dateTime=" + dateTime + ",readState=" + readState
                + ",blockReason=" + blockReason + "};";
    }
}
