package com.torrovik.mobileguard.harass.entity;

import unnamed.CallRecord;

/**
 * One call of the phone's call log as the harass screens pick it: the number (address) and the
 * contact's name (sender), if any.
 */
public class CallsEntry extends CallRecord {
    public String getAddress() {
        return number;
    }

    public String getSender() {
        return name;
    }

    public long getDate() {
        return time;
    }
}
