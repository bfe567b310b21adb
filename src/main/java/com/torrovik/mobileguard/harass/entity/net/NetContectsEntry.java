/*
 * Serializable contact record holding a name, a number and a sort key. Its fields carry
 * annotations that name a table, an auto-increment primary key and a column for each field, and
 * they are read and written only through plain getters and setters.
 */
package com.torrovik.mobileguard.harass.entity.net;

import java.io.Serializable;

import unnamed.ColumnName;
import unnamed.PrimaryKey;
import unnamed.TableName;
import unnamed.DatabaseIgnore;

/**
 * 互联网联系人
 */
@TableName(name = "NetContects")
public class NetContectsEntry implements Serializable {
    /**
     * The serialization version is the only field marked DatabaseIgnore; each other field carries
     * a key or column annotation.
     */
    @DatabaseIgnore
    private static final long serialVersionUID = 1L;
    @PrimaryKey(name = "_id", autoIncrement = true)
    private int id;
    @ColumnName(name = "phone_name")
    private String phoneName;
    @ColumnName(name = "phone_num")
    private String phoneNum;
    @ColumnName(name = "sort_key", type = 2)
    private String sortKey;

    public int getId() {
        return id;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
