/*
 * Serializable record of one collected notification: source package, title, text and post time.
 */
package com.soldabex.safe.module.notification.model;

import java.io.Serializable;

public class NfBoxEntity implements Serializable
{
    public String packageName;
    public String title;
    public String nfContent;
    public long time;
}
