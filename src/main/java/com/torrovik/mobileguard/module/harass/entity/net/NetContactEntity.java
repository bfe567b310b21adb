package com.torrovik.mobileguard.module.harass.entity.net;

import com.torrovik.common.data.annotation.Column;
import com.torrovik.common.data.annotation.Id;
import com.torrovik.common.data.annotation.Table;
import com.torrovik.common.data.annotation.Transient;
import com.torrovik.common.proguard.IProguard;

import java.io.Serializable;

/**
 * Rows are stored in table net_contact_list, and each annotated field maps to the column it names.
 */
@Table(name = "net_contact_list")
public class NetContactEntity implements IProguard, Serializable {
	@Transient
	private static final long serialVersionUID = 1L;
	@Id(column = "_id")
	private int id;
	@Column(column = "phone_num")
	private String phoneNum;
	@Column(column = "display_name")
	private String displayName;
	/**
	 * Only sort_key is tagged version 2; the other columns carry no version.
	 */
	@Column(column = "sort_key", version = 2)
	private String sortKey;

	/**
	 * Leaves every field at its default: id 0 and the strings null.
	 */
	public NetContactEntity(){
	}
	

	/**
	 * The id is not taken here and stays 0 until setId is called.
	 */
	public NetContactEntity(String phoneNum, String displayName, String sortKey){
		this.phoneNum = phoneNum;
		this.displayName = displayName;
		this.sortKey = sortKey;
	}

	/**
	 * @return the displayName
	 */
	public String getDisplayName(){
		return displayName;
	}

	/**
	 * @return the id
	 */
	public int getId(){
		return id;
	}

	/**
	 * @return the phoneNum
	 */
	public String getPhoneNum(){
		return phoneNum;
	}

	/**
	 * @return the sortKey
	 */
	public String getSortKey(){
		return sortKey;
	}

	/**
	 * @param displayName
	 *            the displayName to set
	 */
	public void setDisplayName(String displayName){
		this.displayName = displayName;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id){
		this.id = id;
	}

	/**
	 * @param phoneNum
	 *            the phoneNum to set
	 */
	public void setPhoneNum(String phoneNum){
		this.phoneNum = phoneNum;
	}

	/**
	 * @param sortKey
	 *            the sortKey to set
	 */
	public void setSortKey(String sortKey){
		this.sortKey = sortKey;
	}
	

	@Override
	public String toString(){
		return "NetHarassEntry [id=" + id + ", phoneNum=" + phoneNum + ", displayName=" + displayName + ", sortKey=" + sortKey + "]";
	}

}
