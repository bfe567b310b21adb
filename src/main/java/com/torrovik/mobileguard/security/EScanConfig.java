/*
 * Process-wide holder of the virus-scan settings, each read or written straight through an
 * AppPreferences store obtained from TAApplication. getInstance builds the single instance on its
 * first call, so TAApplication must already be set up by then. Boolean switches default to true,
 * and the library time and version have fixed fallbacks when nothing has been saved; string values
 * fall back to null. The result dialog, the cloud-scan prompt and the settings screen all read and
 * write through this one object.
 */
package com.torrovik.mobileguard.security;

import com.torrovik.mobileguard.TAApplication;

import unnamed.AppPreferences;

/**
 * 扫描配置，主要管理执行程序的配置参数，使用单例模式
 */
public class EScanConfig {
	// ------------------Preferences name-------------------------//
	private static final String VIRUS_DB_VERSION = "virus_db_version";
	private static final String VIRUS_APP_INSTALL_MONITORING = "virus_app_install_monitoring";
	private static final String VIRUS_APP_INSTALL_CURRENT_PACKAGE = "virus_app_install_current_package";
	private static final String VIRUS_APP_VIRUS_INSTALL_CURRENT_PACKAGE = "virus_app_virus_install_current_package";
	/**
	 * Despite its name, this key stores the last infected app's name and is used by both
	 * getAppInstallVirusCurrentName and setAppInstallVirusCurrentName.
	 */
	private static final String VIRUS_APP_VIRUS_INSTALL_MONITORING = "virus_app_virus_install_monitoring";
	private static final String VIRUS_LIBRARY_LAST_UPDATE_TIME = "virus_library_last_update_time";
	private static final String VIRUS_AUTOMATIC_UPDATES_LIBRARY = "virus_automatic_updates_library";
	private static final String VIRUS_AUTOMATIC_CLOUD_SCAN = "virus_automatic_cloud_scan";

	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static EScanConfig instance;

	private AppPreferences preferences;

	private EScanConfig() {
		preferences = TAApplication.getInstance().initDataStore();
	}

	public static EScanConfig getInstance() {
		if (instance == null)
			instance = new EScanConfig();

		return instance;
	}

	/**
	 * 获取目前扫描到的病毒包名
	 */
	public String getAppInstallCurrentPackage() {
		// The (String) cast picks the String overload of get; null comes back until a package is
		// saved.
		return preferences.get(VIRUS_APP_INSTALL_CURRENT_PACKAGE, (String) null);
	}

	/**
	 * 获取应用安装监控状态
	 * 
	 * @return boolean
	 */
	public boolean getAppInstallMonitoring() {
		// Defaults to true, so monitoring is on until the user turns it off.
		return preferences.get(VIRUS_APP_INSTALL_MONITORING, true);
	}

	/**
	 * 获取最近扫描出病毒的应用名称
	 */
	public String getAppInstallVirusCurrentName() {
		return preferences.get(VIRUS_APP_VIRUS_INSTALL_MONITORING, (String) null);
	}

	/**
	 * 获取最近扫描到的病毒包名
	 */
	public String getAppInstallVirusCurrentPackage() {
		return preferences.get(VIRUS_APP_VIRUS_INSTALL_CURRENT_PACKAGE, (String) null);
	}

	/**
	 * 获取自动云查杀状态
	 * 
	 * @return boolean
	 */
	public boolean getAutomaticCloudScan() {
		return preferences.get(VIRUS_AUTOMATIC_CLOUD_SCAN, true);
	}

	/**
	 * 获取自动更新病毒库开关
	 */
	public boolean getAutomaticUpdatesLibrary() {
		return preferences.get(VIRUS_AUTOMATIC_UPDATES_LIBRARY, true);
	}

	/**
	 * 获取病毒库更新时间
	 */
	public long getLibraryLastUpdateTime() {
		// Fallback in milliseconds, returned until setLibraryLastUpdateTime stores a value.
		return preferences.get(VIRUS_LIBRARY_LAST_UPDATE_TIME, Long.valueOf(1396281600000L));
	}

	/**
	 * 获取病毒库版本号
	 */
	public String getVirusDBVersion() {
		// Fallback version string, returned until setVirusDBVersion stores one.
		return preferences.get(VIRUS_DB_VERSION, "20140926152557");
	}

	/**
	 * 保存目前扫描到的病毒包名
	 * 
	 * @param pname
	 *            包名
	 */
	public void setAppInstallCurrentPackage(String pname) {
		preferences.put(VIRUS_APP_INSTALL_CURRENT_PACKAGE, pname);
	}

	/**
	 * 应用安装监控开关
	 * 
	 * @param monitoring
	 *            true为监控，false为不监控
	 */
	public void setAppInstallMonitoring(boolean monitoring) {
		preferences.put(VIRUS_APP_INSTALL_MONITORING, monitoring);
	}

	/**
	 * 保存最近扫描出病毒的应用名称
	 */
	public void setAppInstallVirusCurrentName(String pname) {
		// Writes to the same key getAppInstallVirusCurrentName reads; DialogActivity shows this
		// name.
		preferences.put(VIRUS_APP_VIRUS_INSTALL_MONITORING, pname);
	}

	/**
	 * 保存最近扫描出病毒的包名
	 */
	public void setAppInstallVirusCurrentPackage(String pname) {
		preferences.put(VIRUS_APP_VIRUS_INSTALL_CURRENT_PACKAGE, pname);
	}

	/**
	 * 设置自动云查杀开关
	 */
	public void setAutomaticCloudScan(boolean checked) {
		preferences.put(VIRUS_AUTOMATIC_CLOUD_SCAN, checked);

	}

	/**
	 * 设置自动更新病毒库开关
	 */
	public void setAutomaticUpdatesLibrary(boolean checked) {
		preferences.put(VIRUS_AUTOMATIC_UPDATES_LIBRARY, checked);
	}

	/**
	 * 保存病毒库更新时间
	 * 
	 * @param date
	 *            毫秒
	 */
	public void setLibraryLastUpdateTime(long date) {
		preferences.put(VIRUS_LIBRARY_LAST_UPDATE_TIME, date);
	}

	/**
	 * 保存病毒库版本号
	 * 
	 * @param version
	 *            病毒库版本号，日期格式
	 */
	public void setVirusDBVersion(String version) {
		preferences.put(VIRUS_DB_VERSION, version);
	}
}
