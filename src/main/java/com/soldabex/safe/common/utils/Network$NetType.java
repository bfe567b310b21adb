package com.soldabex.safe.common.utils;

/** The kind of network the phone is on, as Network.getNetType tells it. */
public enum Network$NetType {
    None(0),
    Mobile(2),
    Wifi(4),
    Other(8);

    public final int value;

    Network$NetType(int value) {
        this.value = value;
    }
}
