/*
 * Serializable record of three int values (cell, lac, nettype) and two long values (smsid, time)
 * under a table-name annotation. Unlike the other entries, it has no key or column annotations.
 * Its fields are package-private, so code in the same package can set them directly as well as
 * through the setters.
 */
package com.torrovik.mobileguard.harass.station.entity;

import java.io.Serializable;

import unnamed.TableName;
import unnamed.DatabaseIgnore;

@TableName(name = "station_log")
public class LogInfo implements Serializable {

    @DatabaseIgnore
    private static final long serialVersionUID = 1L;
    int cell;
    int lac;
    int nettype;
    long smsid;
    long time;

    public int getCell() {
        return cell;
    }

    public int getLac() {
        return lac;
    }

    public int getNettype() {
        return nettype;
    }

    public long getSmsid() {
        return smsid;
    }

    public long getTime() {
        return time;
    }

    public void setCell(int cell) {
        this.cell = cell;
    }

    public void setLac(int lac) {
        this.lac = lac;
    }

    public void setNettype(int nettype) {
        this.nettype = nettype;
    }

    public void setSmsid(long smsid) {
        this.smsid = smsid;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
