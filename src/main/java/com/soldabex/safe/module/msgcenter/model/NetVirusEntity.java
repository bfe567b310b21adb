package com.soldabex.safe.module.msgcenter.model;

import java.io.Serializable;

/** A virus that the server found in an app (a net-virus message): the message's date, the app and the virus. */
public class NetVirusEntity implements Serializable {
    public long date;
    public String appName;
    public String pkgName;
    public String virusName;
}
