/*
 * Serializable record pairing a phone number with two integer codes, up_type and phone_type, plus
 * an auto-increment id. Annotations name its table and a column for each field. It is either built
 * empty and filled by setters, or built with the number and both codes at once, and toString
 * prints all four fields.
 */
package com.torrovik.mobileguard.harass.entity.net;

import java.io.Serializable;

import unnamed.ColumnName;
import unnamed.PrimaryKey;
import unnamed.TableName;
import unnamed.DatabaseIgnore;

/**
 * 互联网骚扰电话
 */
@TableName(name = "NetListPhone")
public class NetHarassEntry implements Serializable {
    @DatabaseIgnore
    private static final long serialVersionUID = 1L;
    @PrimaryKey(name = "_id", autoIncrement = true)
    private int id;
    @ColumnName(name = "phone_num")
    private String phoneNum;
    @ColumnName(name = "up_type")
    private int up_type;
    @ColumnName(name = "phone_type")
    private int phone_type;

    public NetHarassEntry() {
        super();
    }

    /**
     * Leaves id at its default of 0; the id changes only through setId.
     */
    public NetHarassEntry(String phoneNum, int up_type, int phone_type) {
        super();
        this.phoneNum = phoneNum;
        this.up_type = up_type;
        this.phone_type = phone_type;
    }

    public int getId() {
        return id;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public int getPhone_type() {
        return phone_type;
    }

    public int getUp_type() {
        return up_type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPhone_type(int phone_type) {
        this.phone_type = phone_type;
    }

    public void setUp_type(int up_type) {
        this.up_type = up_type;
    }

    /**
     * An entry built with codes 1 and 2 and no id prints as "NetHarassEntry [id=0, phoneNum=...,
     * up_type=1, phone_type=2]".
     */
    @Override
    public String toString() {
        return "NetHarassEntry [id=" + id + ", phoneNum=" + phoneNum + ", up_type=" + up_type + ", phone_type=" + phone_type + "]";
    }

}
