/*
 * Java side of a native APK analysis engine. Static natives work on the engine and the virus
 * database: analyPrepare sets it up from a database path and an APK path, destroyClean releases
 * it, and the others read versions or signing keys or run SQL. The instance native analyApkFile
 * analyses one APK. No Java code in this class writes the private result fields or the list flags,
 * so their getters return what native code stored, or null and false until then.
 */
package com.torrovik.mobileguard.module.antivirus.model;

public class VirusAnalysisNative {
	/**
	 * The flags are bit values to combine for analyApkFile: FLAG_DIRECT_METHOD |
	 * FLAG_VIRTUAL_METHOD gives 3, and FLAG_NO_METHOD is 0 and adds no bit.
	 */
	public static final int FLAG_NO_METHOD = 0;

	public static final int FLAG_DIRECT_METHOD = 1;

	public static final int FLAG_VIRTUAL_METHOD = 2;

	/**
	 * app md5
	 */
	private String apkMd5sum;

	/**
	 * dex 文件的md5
	 */
	private String dexMd5sum;

	/**
	 * app所有的证书
	 */
	private Cert[] allCerts;

	/**
	 * app里面所有的短信电话号码
	 */
	private String phoneNumbers;

	/**
	 * app里面所有的网页url
	 */
	private String urls;

	/**
	 * app里面所有的class名称
	 */
	private String allClassNames;

	/**
	 * app里面所有的assets目录下的文件
	 */
	private String allAssetsFiles;

	/**
	 * app里面所有的lib目录下的文件
	 */
	private String allLibFiles;

	/**
	 * app里面所有的res/raw目录下的文件
	 */
	private String allResRawFiles;

	/**
	 * 释放引擎接口
	 */
	public static native void destroyClean();

	/**
	 * 获取引擎的版本号
	 */
	public static native String getLibVersion();

	/**
	 * 初始化引擎接口
	 * 
	 * @param strVirusDBPath
	 * @param strApkPath
	 */
	public static native int analyPrepare(String strVirusDBPath,
			String strApkPath);

	/**
	 * 获取病毒库的版本号
	 * 
	 * @param strVirusDBPath
	 */
	public static native String getVirusDBVersion(String strVirusDBPath);

	/**
	 * 获取APK的抽象签名码
	 * 
	 * @param strApkFilePath
	 * @param nReserve
	 * @param nLanguageKind
	 */
	public static native String getSignKeyMagic(String strApkFilePath,
			int nReserve, int nLanguageKind);

	/**
	 * 执行具体的病毒库查询接口
	 * 
	 * @param strSql
	 * @param strBindArgs
	 */
	public static native boolean execSqlWithoutResult(String strSql,
			Object[] strBindArgs);

	/**
	 * 分析包的接口
	 * 
	 * @param apkPath
	 *            分析的apk包
	 * @param flag
	 *            FLAG_NO_METHOD、FLAG_DIRECT_METHOD、FLAG_VIRTUAL_METHOD 的组合
	 */
	public native void analyApkFile(String apkPath, int flag);

	public String getApkMd5sum() {
		return apkMd5sum;
	}

	public String getDexMd5sum() {
		return dexMd5sum;
	}

	public String getPhoneNumbers() {
		return phoneNumbers;
	}

	public String getUrls() {
		return urls;
	}

	public String getDexAllClassNames() {
		return allClassNames;
	}

	public Cert[] getAllCertifications() {
		return allCerts;
	}

	/**
	 * Returns null instead of throwing when the array is missing or the index is out of range;
	 * with two certificates, index 1 gives the second and index 2 gives null.
	 */
	public Cert getCertification(int index) {
		if (allCerts != null && index >= 0 && index < allCerts.length) {
			return allCerts[index];
		}
		return null;
	}

	public String getApkAllAssetsFiles() {
		return allAssetsFiles;
	}

	public String getApkAllLibFiles() {
		return allLibFiles;
	}

	public String getApkAllResRawFiles() {
		return allResRawFiles;
	}

	public static class Cert {
		private byte[] cert;

		private String magic;

		private String md5sum;

		private String sha1;

		/**
		 * Keeps the byte array reference it is given, and getCert hands back that same array, so
		 * changes to the array show through.
		 */
		public Cert(byte[] certData, String md5, String sha1, String magic) {
			super();
			this.cert = certData;
			this.md5sum = md5;
			this.sha1 = sha1;
			this.magic = magic;
		}

		public byte[] getCert() {
			return cert;
		}

		public String getMagic() {
			return magic;
		}

		public String getMd5sum() {
			return md5sum;
		}

		public String getSha1() {
			return sha1;
		}

	}

	private boolean inAppWhite = false;

	private boolean inResourceBlack = false;

	private boolean inClassBlack = false;

	private boolean inSignatureBlack = false;

	public boolean inWhiteList() {
		return inAppWhite;
	}

	public boolean inResourceBlackList() {
		return inResourceBlack;
	}

	public boolean inClassBlackList() {
		return inClassBlack;
	}

	public boolean inSignatureBlackList() {
		return inSignatureBlack;
	}

	/**
	 * True when any of the three black flags is set; the white flag is not consulted, so an app
	 * can be both whitelisted and blacklisted at once.
	 */
	public boolean inBlackList() {
		return inResourceBlack || inClassBlack || inSignatureBlack;
	}
}
