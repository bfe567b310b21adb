/*
 * Red-list row in the "redlist" table. All its columns and accessors come from BasisListEntity;
 * only the serialization id and the toString label belong to this class.
 */
package com.torrovik.mobileguard.module.harass.entity;

import com.torrovik.common.data.annotation.Table;
import com.torrovik.common.data.annotation.Transient;
import com.torrovik.common.proguard.IProguard;

/**
 * 红名单
 */
@Table(name = "redlist")
public class RedListEntity extends BasisListEntity implements IProguard {
    @Transient
    private static final long serialVersionUID = -1966740848006889631L;

    @Override
    public String toString() {
        // Reads the inherited id field directly where the sibling list classes call getId(), which
        // returns the same value.
        StringBuilder sb = new StringBuilder();
        sb.append("RedList{");
        sb.append("id=");
        sb.append(id);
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
