/*
 * Maps one row of the privacy_list table, a saved contact with name, number, name_pinyin,
 * timestamp and default call action, to a serializable object. The action is kept as an integer
 * code and turned into a CallHandleType on read, falling back to Reject when no constant carries
 * that code.
 */
package com.torrovik.mobileguard.module.privacyroom.contact.entity;

import com.torrovik.common.data.annotation.Column;
import com.torrovik.common.data.annotation.Id;
import com.torrovik.common.data.annotation.Table;
import com.torrovik.common.data.annotation.Transient;
import com.torrovik.common.proguard.IProguard;

import java.io.Serializable;

import unnamed.CallHandleType;

@Table(name = "privacy_list")
public class PrivacyListEntity implements IProguard, Serializable {
	@Id(column = "_id")
	int id;
	@Column(column = "display_name")
	String displayName;
	@Column(column = "phone_number")
	String phoneNumber;
	/**
	 * Unlike default_action in the call table, this column declares no default value.
	 */
	@Column(column = "default_action")
	int dltAction;

	@Column(column = "name_pinyin")
	String namePinyin;

	public String getNamePinyin() {
		return namePinyin;
	}

	public void setNamePinyin(String namePinyin) {
		this.namePinyin = namePinyin;
	}

	@Column(column = "date_time")
	long dateTime;

	public long getDateTime() {
		return dateTime;
	}

	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

	@Transient
	private static final long serialVersionUID = -1999714880870688963L;

	/**
	 * Linear scan over the CallHandleType constants; the first constant whose code equals
	 * dltAction wins.
	 */
	public CallHandleType getDefaultAction() {
		for (CallHandleType act : CallHandleType.values()) {
			if (act.code == dltAction)
				return act;
		}

		return CallHandleType.Reject;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getId() {
		return id;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * Keeps only the code; passing null throws NullPointerException.
	 */
	public void setDefaultAction(CallHandleType action) {
		this.dltAction = action.code;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * The output leaves out dltAction.
	 */
	@Override
	public String toString() {
		return "PrivacyListEntity [id=" + id + ", displayName=" + displayName
				+ ",namePinyin=" + namePinyin + ", phoneNumber=" + phoneNumber
				+ ", dateTime=" + dateTime + "]";

	}

}
