package com.torrovik.mobileguard.module.programlock.entity;

import com.torrovik.common.data.annotation.Column;
import com.torrovik.common.data.annotation.Id;
import com.torrovik.common.data.annotation.Table;
import com.torrovik.common.proguard.IProguard;

/**
 * An app under the program lock.
 */
@Table(name = "lockprogram")
public class ProgramLockEntity implements IProguard {
    @Id(column = "_id")
    int id;

    @Column(column = "packageName")
    public String packageName;

    @Column(column = "appName")
    public String appName;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
