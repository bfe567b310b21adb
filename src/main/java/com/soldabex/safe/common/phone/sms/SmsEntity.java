package com.soldabex.safe.common.phone.sms;

import java.io.Serializable;

/** A received SMS: the sender's address and the body. */
public class SmsEntity implements Serializable {
    public String address;
    public String body;
    public long date;
}
