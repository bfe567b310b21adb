package com.soldabex.safe.module.heartconnect.model;

import java.io.Serializable;

/**
 * A family-guard ("heart connect") contact or message: uuid is the kind of message (1 a connect
 * request, 2 its answer, 3 a cut-off call, ...), number the user's own phone, followPhone the
 * other side's, status "1" once the other side agreed.
 */
public class HeartEntity implements Serializable {
    private int uuid;
    private String number;
    private String followPhone;
    private String name;
    private String status;
    private String regStatus;
    private String message;
    private String warmPhone;
    private long smsTime;
    private long readTime;
    private long connectionTime;
    private long submitTime;

    public int getUuid() {
        return uuid;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getFollowPhone() {
        return followPhone;
    }

    public void setFollowPhone(String followPhone) {
        this.followPhone = followPhone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRegStatus() {
        return regStatus;
    }

    public void setRegStatus(String regStatus) {
        this.regStatus = regStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getWarmPhone() {
        return warmPhone;
    }

    public void setWarmPhone(String warmPhone) {
        this.warmPhone = warmPhone;
    }

    public long getSmsTime() {
        return smsTime;
    }

    public void setSmsTime(long smsTime) {
        this.smsTime = smsTime;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public long getConnectionTime() {
        return connectionTime;
    }

    public void setConnectionTime(long connectionTime) {
        this.connectionTime = connectionTime;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }
}
