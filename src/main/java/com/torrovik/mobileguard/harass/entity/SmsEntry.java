package com.torrovik.mobileguard.harass.entity;

import unnamed.SmsItem;

/**
 * One SMS of the phone's inbox as the harass screens pick and report it: the sender's number and
 * name, the text, the time in milliseconds and the conversation (thread) id.
 */
public class SmsEntry extends SmsItem {
    public int report_state;
    private int read;

    public String getAddress() {
        return address;
    }

    public String getName() {
        return contactName;
    }

    public String getBody() {
        return body;
    }

    public long getDate() {
        return date;
    }

    public String getTr_id() {
        return threadId == 0 ? null : String.valueOf(threadId);
    }

    public boolean isChecked() {
        return selected;
    }

    public void setChecked(boolean checked) {
        selected = checked;
    }


    public void setRead(int read) {
        this.read = read;
    }
}
