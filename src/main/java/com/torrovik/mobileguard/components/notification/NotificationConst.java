package com.torrovik.mobileguard.components.notification;

/**
 *  通知ID
 */
public class NotificationConst {
	/** 软件定时扫描病毒结果 */
	public static final int ID_ANTIVIRUS_TIMING = 1220;
	/** 插件下载 */
	public static final int ID_PLUGIN_DOWNLOAD = 1330;
	/** 病毒库自动更新 */
	public static final int ID_VIRUS_DB_AUTO_UPDATE = 1340;
}
