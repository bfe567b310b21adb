package com.torrovik.mobileguard.traffic.entity;

import java.io.Serializable;

/**
 * An app's mobile traffic while the screen was locked: its counters when the screen locked, and
 * what it sent (tx) and received (rx) since.
 */
public class LockAppEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public String packageName;
    public int uid;
    public long tx;
    public long rx;
    /** The app's counters when the screen locked. */
    public long startTx;
    public long startRx;
    public long lockTime;
    public long unLockTime;

    public String getPackageName() {
        return packageName;
    }

    public long getTx() {
        return tx;
    }

    public long getRx() {
        return rx;
    }

    public long getLockTime() {
        return lockTime;
    }

    public long getUnLockTime() {
        return unLockTime;
    }
}
