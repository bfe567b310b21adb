/*
 * Maps one scan log record to the scan_log_v3 table: when the scan ran, its type and result codes,
 * and the counts of viruses, fakes, ignored items and whitelisted items.
 */
package com.torrovik.mobileguard.module.antivirus.entity;

import com.torrovik.common.data.annotation.Column;
import com.torrovik.common.data.annotation.Id;
import com.torrovik.common.data.annotation.Table;
import com.torrovik.common.data.annotation.Transient;
import com.torrovik.common.proguard.IProguard;

import java.io.Serializable;

/**
 * 扫描日志实体
 * 
 * 
 */
@Table(name="scan_log_v3")
public class VirusLogEntity implements IProguard, Serializable {

	@Transient
	private static final long serialVersionUID = 1L;

	/**
	 * Private and without an accessor here, unlike the public column fields.
	 */
	@Id(column="_id")
	private int id;
	
	@Column(column="scan_time")
	public long scanDate;
	
	@Column(column="scan_type")
	public int scanType;
	
	@Column(column="scan_result")
	public int scanResult;
	
	@Column(column="virus_count")
	public int virusCount;
	
	/**
	 * The Java name pseudoCount maps to the column fake_count.
	 */
	@Column(column="fake_count")
	public int pseudoCount;
	
	@Column(column="ignore_count")
	public int ignoreCount;
	
	@Column(column="whitelist_count")
	public int whitelistCount;

}
