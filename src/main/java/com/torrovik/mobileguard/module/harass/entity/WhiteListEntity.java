/*
 * Whitelist row in the "whitelist" table. It inherits every column and accessor from
 * BasisListEntity and overrides only toString, with its own label.
 */
package com.torrovik.mobileguard.module.harass.entity;

import com.torrovik.common.data.annotation.Table;
import com.torrovik.common.data.annotation.Transient;
import com.torrovik.common.proguard.IProguard;

/**
 * 白名单
 */
@Table(name = "whitelist")
public class WhiteListEntity extends BasisListEntity implements IProguard {

    @Transient
    private static final long serialVersionUID = -1377914892465237218L;

    @Override
    public String toString() {
        // Same layout as the base toString apart from the "WhiteList" label; id comes from getId()
        // and the rest from the inherited package-private fields.
        StringBuilder sb = new StringBuilder();
        sb.append("WhiteList{");
        sb.append("id=");
        sb.append(getId());
        sb.append(",displayName=");
        sb.append(displayName);
        sb.append(",phoneNumber=");
        sb.append(phoneNumber);
        sb.append(",attribution=");
        sb.append(attribution);
        sb.append("dateTime=");
        sb.append(dateTime);
        sb.append("};");
        return sb.toString();
    }
}
