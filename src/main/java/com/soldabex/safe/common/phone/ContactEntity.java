package com.soldabex.safe.common.phone;

import java.io.Serializable;

/** A contact of the phone's address book. */
public class ContactEntity implements Serializable {
    public String name;
    public String number;
}
