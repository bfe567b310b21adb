/*
 * Maps one whitelisted app or APK file to the _virus_ignore table. Unlike the scan result entity,
 * apkPath, isFile and time are stored columns here, and only cacheKey stays in memory.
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
 * 白名单App实体类
 * 
 * 
 */
@Table(name = "_virus_ignore")
public class VirusIgnoreEntity implements IProguard, Serializable {

	@Transient
	private static final long serialVersionUID = 1L;

	@Id(column = "_id")
	public int _id;

	@Column(column = "appName")
	public String appName;

	@Column(column = "pkgName")
	public String pkgName;

	@Column(column = "apkPath")
	public String apkPath;

	@Column(column = "isFile")
	public boolean isFile;

	@Column(column = "time")
	public long time;

	
	/**
	 * 以下字段没有持久化
	 */
	@Transient
	public CacheKey cacheKey;
	
}
