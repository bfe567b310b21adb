package com.torrovik.mobileguard.harass;

/**
 * Whether a blocked call or SMS was seen, stored by code (as the module version's ReadState).
 */
public enum ReadStatus {
    UnRead(0),
    Read(1);

    private final int value;

    ReadStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
