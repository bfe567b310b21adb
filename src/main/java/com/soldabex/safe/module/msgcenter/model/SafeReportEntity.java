package com.soldabex.safe.module.msgcenter.model;

import java.io.Serializable;

/** A weekly safety report: when it was made, and the week's numbers and SMS reported and family-guard protections. */
public class SafeReportEntity implements Serializable {
    public long createTime;
    public int reportedNumbers;
    public int reportedSms;
    public int protections;
}
