/*
 * Base record shared by the phone-number lists: the annotations map id, phone number, display name
 * and time to table columns. BlackListEntity, RedListEntity and WhiteListEntity inherit these
 * fields and bind them to their own tables. attribution carries no @Column annotation, unlike the
 * other instance fields.
 */
package com.torrovik.mobileguard.module.harass.entity;

import com.torrovik.common.data.annotation.Column;
import com.torrovik.common.data.annotation.Id;
import com.torrovik.common.data.annotation.Transient;
import com.torrovik.common.proguard.IProguard;

import java.io.Serializable;

public class BasisListEntity implements IProguard, Serializable {
	@Transient
	private static final long serialVersionUID = -1377914892465237218L;
	/**
	 * Fields are package-private, so the list subclasses in this package read them directly in
	 * their toString methods.
	 */
	@Column(column = "date_time")
	long dateTime;
	@Id(column = "_id")
	int id;
	@Column(column = "phone_number")
	String phoneNumber;
	@Column(column = "display_name")
	String displayName;
	String attribution;

	/**
	 * @return 归属地
	 */
	public String getAttribution() {
		return attribution;
	}

	/**
	 * @return the dateTime
	 */
	public long getDateTime() {
		return dateTime;
	}

	/**
	 * @return 显示名称
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the phoneNumber
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setAttribution(String attribution) {
		this.attribution = attribution;
	}

	/**
	 * @param dateTime
	 *            the dateTime to set
	 */
	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param phoneNumber
	 *            the phoneNumber to set
	 */
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	@Override
	public String toString() {
		// Builds a debug string such as
		// "BasisList{id=3,displayName=...,phoneNumber=...,attribution=...dateTime=...};" from the
		// current field values; null fields print as "null".
		StringBuilder sb = new StringBuilder();
		sb.append("BasisList{");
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
