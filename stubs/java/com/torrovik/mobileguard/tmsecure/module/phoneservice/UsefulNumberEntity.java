// Stand-in for the outside security SDK (tmsecure): a useful number (a service line) and its group.
package com.torrovik.mobileguard.tmsecure.module.phoneservice;

public final class UsefulNumberEntity {
    public final String group;
    public final String name;
    public final String number;

    public UsefulNumberEntity(String group, String name, String number) {
        this.group = group;
        this.name = name;
        this.number = number;
    }
}
