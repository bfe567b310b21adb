/*
 * Maps one row of the privacy_call table to a serializable object through the column annotations.
 * The read state and default action are stored as integer codes. On read they are turned into enum
 * values by scanning each enum for the matching code, so adding an enum constant with a new code
 * needs no change here.
 */
package com.torrovik.mobileguard.module.privacyroom.contact.entity;

import com.torrovik.common.data.annotation.Column;
import com.torrovik.common.data.annotation.Id;
import com.torrovik.common.data.annotation.Table;
import com.torrovik.common.data.annotation.Transient;
import com.torrovik.common.proguard.IProguard;

import java.io.Serializable;

import unnamed.CallHandleType;
import unnamed.ReadState;

@Table(name = "privacy_call")
public class PrivacyCallEntity implements IProguard, Serializable {
	@Transient
	private static final long serialVersionUID = 71488087018098046L;
	@Id(column = "_id")
	int id;
	@Column(column = "phone_number")
	String phoneNumber;
	@Column(column = "date_time")
	long dateTime;
	@Column(column = "display_name")
	String display_name;
	@Column(column = "phone_duration")
	int duration;
	@Column(column = "phone_type")
	int type;

	/**
	 * Defaults to 0 in the table; getReadState resolves that code like any other.
	 */
	@Column(column = "read_state", defaultValue = "0")
	int rdState;

	@Column(column = "default_action", defaultValue = "0")
	int dftAction;

	public long getDateTime() {
		return dateTime;
	}

	/**
	 * Returns the first CallHandleType whose code equals the stored value; a code that matches
	 * none falls back to Reject.
	 */
	public CallHandleType getDefaultAction() {
		for (CallHandleType act : CallHandleType.values()) {
			if (act.code == dftAction)
				return act;
		}

		return CallHandleType.Reject;
	}

	public String getDisplay_name() {
		return display_name;
	}

	public int getDuration() {
		return duration;
	}

	public int getId() {
		return id;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * A code that matches no ReadState constant reads as UnRead.
	 */
	public ReadState getReadState() {
		for (ReadState act : ReadState.values()) {
			if (act.code == rdState)
				return act;
		}

		return ReadState.UnRead;
	}

	public int getType() {
		return type;
	}

	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

	/**
	 * Stores only the code; a null action throws NullPointerException.
	 */
	public void setDefaultAction(CallHandleType action) {
		this.dftAction = action.code;
	}

	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setReadState(ReadState readState) {
		// Stores only the code, so a null state throws NullPointerException.
		this.rdState = readState.code;
	}

	public void setType(int type) {
		this.type = type;
	}
}
