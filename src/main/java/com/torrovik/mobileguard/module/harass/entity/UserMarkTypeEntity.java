/*
 * User-defined mark type in the "user_defined" table: an id, the type text and a last-modified
 * time, held in public fields with no accessors.
 */
package com.torrovik.mobileguard.module.harass.entity;

import com.torrovik.common.data.annotation.Column;
import com.torrovik.common.data.annotation.Id;
import com.torrovik.common.data.annotation.Table;
import com.torrovik.common.data.annotation.Transient;
import com.torrovik.common.proguard.IProguard;

import java.io.Serializable;

@Table(name = "user_defined")
public class UserMarkTypeEntity implements IProguard, Serializable {
    @Transient
    private static final long sealVersionUID = 1123675342456292L;
    @Id(column = "_id")
    public int id;
    @Column(column = "last_modify")
    public long lastMod;
    @Column(column = "mark_type")
    public String markType;

    @Override
    public String toString() {
        // The debug string shows id and markType only; lastMod is not included.
        StringBuilder sb = new StringBuilder();
        sb.append( "UserMarkType{" );
        sb.append( "id=" );
        sb.append( id );
        sb.append( ", mark_type=" );
        sb.append( markType );
        sb.append( "};" );
        return sb.toString();
    }
}
