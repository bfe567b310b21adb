package com.torrovik.mobileguard.harass;

/**
 * What a black-listed number has blocked, stored by code in blocked_type (1 to 3, as the module
 * version's import reads it).
 */
public enum BlockEntries {
    Calls(1),
    Sms(2),
    Calls_Sms(3);

    private final int value;

    BlockEntries(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
