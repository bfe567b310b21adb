/*
 * Maps one row of the call_log table to an object through the annotations, holding the caller's
 * number, the file path, an MD5 string and the log time in milliseconds. It sorts by that time,
 * oldest first, and exposes the time as formatted text. The file size and contact name carry no
 * column annotation, so callers fill them in after loading.
 */
package com.torrovik.mobileguard.module.callrecorder.entity;

import com.torrovik.common.data.annotation.Column;
import com.torrovik.common.data.annotation.Id;
import com.torrovik.common.data.annotation.Table;
import com.torrovik.common.proguard.IProguard;

import unnamed.Checks;
import unnamed.DateFormatter;
import unnamed.DatePattern;

@Table(name = "call_log")
public class RecordEntity implements IProguard,Comparable<RecordEntity> {
    /**
     * Held as ready-made text, with no unit or format enforced here.
     */
    private String fileSize;

	@Id(column = "_id")
	int id;

    @Column(column = "phoneNumber")
    private String phoneNumber;
    private String displayName;

    @Column(column = "filepath")
    private String filepath;

	@Column(column = "logDate")
	private long date;

	@Column(column = "md5")
    private String md5;


	/**
	 * Renders the stored millisecond time using the year-month-day hour-minute-second pattern.
	 */
	public String getFormatDate() {
        return DateFormatter.formatTime(DatePattern.yyyy_MM_dd_HH_mm_ss,date);
    }

	public void setDate(long date) {
		this.date = date;
	}
	
	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}


	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}


	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	/**
	 * Orders by date ascending, so sorting a list puts the oldest recording first; a null argument
	 * compares as equal rather than throwing.
	 */
	@Override
	public int compareTo(RecordEntity another) {
		if(another == null){
			return 0;
		}
		// Compared without subtraction so that distant dates do not overflow an int
		return this.date < another.date ? -1 : (this.date == another.date ? 0 : 1);
	}

	/**
	 * An empty number yields a fixed placeholder whatever the name holds; with number "5551234"
	 * and name "Ann" the result is "5551234(Ann)", and with no name just "5551234".
	 */
	public String getDisplayName() {
		if(Checks.isEmpty(phoneNumber)){
			return "\u672a\u77e5";
		}
		if(Checks.isEmpty(displayName)){
			return phoneNumber;
		}
		return phoneNumber+"("+displayName+")";
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileSize(){
        return fileSize;
    }
}
