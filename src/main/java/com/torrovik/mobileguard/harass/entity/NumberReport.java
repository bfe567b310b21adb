package com.torrovik.mobileguard.harass.entity;

/**
 * A user's mark of a number as it goes to the server: the number, the mark's kind (the remark
 * code of number_remark) and the user's own words, if any.
 */
public class NumberReport {
    private final String phoneNumber;
    private final int remark;
    private final String content;

    public NumberReport(String phoneNumber, int remark, String content) {
        this.phoneNumber = phoneNumber;
        this.remark = remark;
        this.content = content;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getRemark() {
        return remark;
    }

    public String getContent() {
        return content;
    }
}
