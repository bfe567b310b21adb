package com.soldabex.safe.module.heartconnect.model;

import java.io.Serializable;

/**
 * One entry of the family-guard history: what happened (content, address), when, with whom
 * (connect_number); operatorType 3 is still running, 2 failed. A header row of the log list has
 * only isHeader and date.
 */
public class ProtectLogEntity implements Serializable {
    public long id;
    public ProtectType protectType;
    public long date;
    public String connect_number;
    public int operatorType;
    public String content;
    public String address;
    public boolean isHeader;
}
