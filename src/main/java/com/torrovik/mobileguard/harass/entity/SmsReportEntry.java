/*
 * Plain holder for the "smsreport" table with public id, content, address and date fields; only id
 * carries a column annotation, naming "_id", and no accessors exist.
 */
package com.torrovik.mobileguard.harass.entity;

import java.io.Serializable;

import unnamed.ColumnName;
import unnamed.TableName;
import unnamed.DatabaseIgnore;

@TableName(name = "smsreport")
public class SmsReportEntry implements Serializable {
    @DatabaseIgnore
    private static final long serialVersionUID = 1L;

    @ColumnName(name = "_id")
    public int id;

    public String content;

    public String address;

    public long date;
}
