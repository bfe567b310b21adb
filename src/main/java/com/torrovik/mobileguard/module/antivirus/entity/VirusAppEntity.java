/*
 * Maps one scanned app to the virus_app_tmp table. The @Column fields are stored, and every
 * @Transient field, serialVersionUID included, is left out of the mapping and lives only in the
 * object.
 */
package com.torrovik.mobileguard.module.antivirus.entity;

import com.torrovik.common.data.annotation.Column;
import com.torrovik.common.data.annotation.Id;
import com.torrovik.common.data.annotation.Table;
import com.torrovik.common.data.annotation.Transient;
import com.torrovik.common.proguard.IProguard;

import java.io.Serializable;

import unnamed.CacheKey;

/**
 * 扫描结果App实体类
 * 
 * 
 */
@Table(name = "virus_app_tmp")
public class VirusAppEntity implements IProguard, Serializable {

	@Transient
	private static final long serialVersionUID = 1L;

	@Id(column = "_id")
	public int _id;
	@Column(column = "appName")
	public String appName;
	
	@Column(column = "pkgName")
	public String pkgName;
	
	@Column(column = "md5")
	public String md5;
	
	@Column(column = "flag")
	public int flag;


	
	/**
	 * 以下字段没有持久化
	 */
	
	@Transient
	public String apkPath;
	
	@Transient
	public long time;
	
	@Transient
	public String headerFormat;
	
	@Transient
	public int headerFormatCount;
	
	@Transient
	public boolean isIgnored;
	
	@Transient
	public boolean isHeader;
	
	/**
	 * Being volatile, a write from one thread is seen by reads in other threads without locking.
	 */
	@Transient
	public volatile boolean isEnd;
	
	@Transient
	public String detail;
	
	@Transient
	public CacheKey cacheKey;
	
	@Transient
	public boolean isApkFile;
}
