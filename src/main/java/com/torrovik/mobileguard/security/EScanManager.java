/*
 * Single entry point for running scans and keeping scan history. Full and fast scans are submitted
 * to a fixed pool of three threads so they run off the caller's thread. Pause, resume and cancel
 * only write a command code to the shared ScanControl.state: 8 from the two continue methods, 9
 * from cancelScan and 10 from pauseScan. Scan logs and per-app rows go through DatabaseHelper.
 */
package com.torrovik.mobileguard.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.torrovik.mobileguard.dal.DatabaseHelper;
import com.torrovik.mobileguard.security.entry.InstallAppEntry;
import com.torrovik.mobileguard.security.entry.ScanLogEntry;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ScanControl;
import unnamed.ScanEngine;

/**
 * Scan Manager
 */
public class EScanManager {
	private static ExecutorService pool;
	ScanEngine secScanner;
	private DatabaseHelper mdb;

	private EScanManager(Context context) {
		// The pool is static but created in the constructor; since only getInstance calls the
		// constructor, it is built once.
		pool = Executors.newFixedThreadPool(3);
		secScanner = ScanEngine.create(context);
		mdb = DatabaseHelper.getInstance(context);
	}

	private static EScanManager instance;

	/**
	 * Only the first call's context is used to build the engine and database helper; later
	 * arguments are ignored.
	 */
	public static EScanManager getInstance(Context context) {
		if (instance == null) {
			instance = new EScanManager(context);
		}
		return instance;
	}

	public void addScanLog(ScanLogEntry entry) {
		mdb.insert(entry);
	}

	/**
	 * 停止扫描
	 */
	public void cancelScan() {
		ScanControl.state.command = 9;
	}

	/**
	 * 判断该包是否存在
	 * 
	 * @param packageName
	 */
	public boolean checkPackageExists(String packageName) {
		return secScanner.hasPackage(packageName);
	}

	/**
	 * 某个包扫描病毒
	 */
	public boolean checkPackageExists(String packageName, String ScanType) {
		return secScanner.hasPackage(packageName, ScanType);
	}

	/**
	 * 开始扫描 继续扫描
	 * 
	 */
	public void continueScan() {
		ScanControl.state.command = 8;
	}

	public void continueScans() {
		ScanControl.state.command = 8;
	}

	/**
	 * 删除扫描历史记录
	 */
	public void deleteLog() {
		mdb.delete(ScanLogEntry.class, "_id>0");
	}

	public void fastScan() {
		pool.submit(new Runnable() {
			@Override
			public void run() {
				secScanner.startfastScan();
			}
		});
	}

	/**
	 * Calls the engine directly on the caller's thread, not through the pool.
	 */
	public void getAppScanResult(ApplicationInfo info,EScanListener listener) {
		secScanner.scanApp(info,listener);
	}

	public List<ScanLogEntry> getScanLog() {
		return mdb.query(ScanLogEntry.class,null, null);
	}

	public void getvalue() {
	}

	/**
	 * 扫描手机中所有程序
	 * 
	 */
	public void overAllScan() {
		pool.submit(new Runnable() {
			@Override
			public void run() {
				secScanner.startOverallScan();
			}
		});
	}

	public void pauseScan() {
		ScanControl.state.command = 10;
	}

	/**
	 * 释放资源
	 */
	public void releaseSoftRef() {
		secScanner.release();
	}

	/**
	 * 删除某个扫描数据库中的数据
	 * 
	 * @param packageName 包名
	 */
	public void removeFromScanList(String packageName) {
		// 转义单引号，避免拼接到条件语句中出错
		mdb.delete(InstallAppEntry.class,String.format("package_Name='%s'", String.valueOf(packageName).replace("'", "''")));
	}


	public void setScanListener(EScanListener listener) {
		secScanner.setListener(listener);
	}
}
