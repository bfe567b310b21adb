/*
 * Maps one row of the privacy_sms table, a stored text message, to a serializable object. Only the
 * fields that carry @Column name a column; body, status, thread_id, protocol, reply_path_present
 * and locked have no annotation. The read state is kept as an integer code and turned into a
 * ReadState on read, with UnRead for codes that match no constant.
 */
package com.torrovik.mobileguard.module.privacyroom.contact.entity;

import com.torrovik.common.data.annotation.Column;
import com.torrovik.common.data.annotation.Id;
import com.torrovik.common.data.annotation.Table;
import com.torrovik.common.data.annotation.Transient;
import com.torrovik.common.proguard.IProguard;

import java.io.Serializable;

import unnamed.ReadState;

@Table(name = "privacy_sms")
public class PrivacySmsEntity implements IProguard, Serializable {
	@Transient
	private static final long serialVersionUID = 7148808709737766292L;
	@Id(column = "_id")
	int id;
	@Column(column = "phone_number")
	String phoneNumber;
	String body;
	int status;
	@Column(column = "date_time")
	long dateTime;

	@Column(column = "sms_type")
	int smsType;

	@Column(column = "display_name")
	String displayName;
	long thread_id;
	int protocol;
	int reply_path_present;
	int locked;

	/**
	 * A row inserted without this column gets 0, which getReadState resolves like any other code.
	 */
	@Column(column = "read_state", defaultValue = "0")
	int rdState;

	public String getBody() {
		return body;
	}

	public long getDateTime() {
		return dateTime;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getId() {
		return id;
	}

	public int getLocked() {
		return locked;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public int getProtocol() {
		return protocol;
	}

	/**
	 * Scans the ReadState constants for the stored code, and the first match wins.
	 */
	public ReadState getReadState() {
		for (ReadState act : ReadState.values()) {
			if (act.code == rdState)
				return act;
		}

		return ReadState.UnRead;
	}

	public int getReply_path_present() {
		return reply_path_present;
	}

	public int getSmsType() {
		return smsType;
	}

	public int getStatus() {
		return status;
	}

	public long getThread_id() {
		return thread_id;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLocked(int locked) {
		this.locked = locked;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}

	/**
	 * Keeps only the code; passing null throws NullPointerException.
	 */
	public void setReadState(ReadState readState) {
		this.rdState = readState.code;
	}

	public void setReply_path_present(int reply_path_present) {
		this.reply_path_present = reply_path_present;
	}

	public void setSmsType(int smsType) {
		this.smsType = smsType;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setThread_id(long thread_id) {
		this.thread_id = thread_id;
	}
}
