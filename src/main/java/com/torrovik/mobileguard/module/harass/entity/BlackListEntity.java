/*
 * Blacklist row stored in the "blacklist" table. It adds a blocked_type column to the base list
 * fields, stored as an int code and exposed as a FilterRule.
 */
package com.torrovik.mobileguard.module.harass.entity;

import com.torrovik.common.data.annotation.Column;
import com.torrovik.common.data.annotation.Table;
import com.torrovik.common.data.annotation.Transient;
import com.torrovik.common.proguard.IProguard;

import unnamed.FilterRule;

/**
 * 黑名单
 */
@Table(name = "blacklist")
public class BlackListEntity extends BasisListEntity implements IProguard {
	@Transient
	private static final long serialVersionUID = -3201840117270070002L;
	/**
	 * Raw rule code as stored; getBlockType converts it with FilterRule.fromCode, and setBlockType
	 * writes back the rule's code.
	 */
	@Column(column = "blocked_type")
	int blockedType;

	/**
	 * @return the blockedType
	 */
	public FilterRule getBlockType() {
		return FilterRule.fromCode(blockedType);
	}

	/**
	 * @param blockType
	 *            the blockedType to set
	 */
	public void setBlockType(FilterRule blockType) {
		// Passing a null rule throws NullPointerException here.
		this.blockedType = blockType.code;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("BlackList{");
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
		sb.append(",blockedType=");
		sb.append(blockedType);
		sb.append("};");
		return sb.toString();
	}
}
