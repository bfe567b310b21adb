/*
 * Serializable record of a named phone number with an integer change_type code and an
 * auto-increment id. Annotations name its table and a column for each field. Entries are either
 * built empty and filled through setters, or built with name, number and code in one call;
 * toString lists all four fields.
 */
package com.torrovik.mobileguard.harass.entity.net;

import java.io.Serializable;

import unnamed.ColumnName;
import unnamed.PrimaryKey;
import unnamed.TableName;
import unnamed.DatabaseIgnore;

/**
 * 互联网可联范围
 */
@TableName(name = "NetLinkPhone")
public class NetLinkEntry implements Serializable {
    @DatabaseIgnore
    private static final long serialVersionUID = 1L;
    @PrimaryKey(name = "_id", autoIncrement = true)
    private int id;
    @ColumnName(name = "phone_name")
    private String phone_name;
    @ColumnName(name = "phone_num")
    private String phoneNum;
    @ColumnName(name = "change_type")
    private int change_type;

    public NetLinkEntry() {
        super();
    }

    /**
     * Argument order is name, then number, then code; the first two are both Strings, so swapping
     * them still compiles. id stays 0 until setId is called.
     */
    public NetLinkEntry(String phone_name, String phoneNum, int change_type) {
        super();
        this.phone_name = phone_name;
        this.phoneNum = phoneNum;
        this.change_type = change_type;
    }

    public int getChange_type() {
        return change_type;
    }

    public int getId() {
        return id;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getPhone_name() {
        return phone_name;
    }

    public void setChange_type(int change_type) {
        this.change_type = change_type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPhone_name(String phone_name) {
        this.phone_name = phone_name;
    }

    @Override
    public String toString() {
        return "NetLinkEntry [id=" + id + ", phoneNum=" + phoneNum + ", phone_name=" + phone_name + ", change_type=" + change_type + "]";
    }

}
