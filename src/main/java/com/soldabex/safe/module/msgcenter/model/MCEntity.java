package com.soldabex.safe.module.msgcenter.model;

import java.io.Serializable;

/** A message of the message centre: its push id, type (1 an update), title, text and date. */
public class MCEntity implements Serializable {
    public String msgId;
    public int msgType;
    public String msgTitle;
    public String msgDes;
    public long msgDate;
}
