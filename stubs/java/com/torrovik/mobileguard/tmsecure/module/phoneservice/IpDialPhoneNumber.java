// Stand-in for the outside security SDK (tmsecure): a name and phone number.
package com.torrovik.mobileguard.tmsecure.module.phoneservice;

import java.io.Serializable;

public final class IpDialPhoneNumber implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String name;
    private final String phoneNumber;

    public IpDialPhoneNumber(String name, String phoneNumber) {
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public IpDialPhoneNumber(IpDialPhoneNumber other) {
        this(other.name, other.phoneNumber);
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String toString() {
        return name + " " + phoneNumber;
    }
}
