/*
 * Serves two roles. Static helpers turn stored strings back into text (Base64 decode, then
 * CipherUtils.decrypt) and build lookup keys in the reverse direction. An instance shares one
 * read-only SQLite database, copied on first use from the asset "optimizedb" to
 * databases/optimize.db. openDatabase and closeDatabase keep a count so callers on different
 * threads can share the handle, and each successful open must be matched by one close.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * <BR>
 * 字符加密解密工具
 */
 final class StringCipher {

	private SQLiteDatabase database;

	/**
	 * Counts opens not yet closed; the database closes only when this reaches zero, so two opens
	 * followed by one close keep it open.
	 */
	private int openCount;

    StringCipher() {
    }

	/**
     * 解码字符串
     * 
     * @param value
     *            需要解码的字符串
     * @param seed
     *            种子，可以为null
     * @return 解码后的字符串，value为空或seed为null时返回原值
     */
	public static String decryptString(String value, String seed) {
		// Null, empty or a null seed pass through unchanged.
		if (value == null || value.length() == 0) {
			return value;
		}
		if (seed == null) {
			return value;
		}
		// getBytes uses the platform default charset.
		return decryptBytes(value.getBytes(), seed);
	}

    public static String decryptBytes(byte[] bytes, String seed) {
		if (bytes == null || bytes.length == 0) {
			return "";
		}
		if (seed == null) {
			return new String(bytes);
		}
		byte[] decode = new Base64().decode(bytes);
		byte[] decryptByPublicKey = CipherUtils.decrypt(decode, seed);
		return new String(decryptByPublicKey);
    }

    /**
     * Runs the steps of decryptBytes in reverse order, CipherUtils.encrypt then Base64 encode;
     * null or empty input gives an empty string.
     */
    public static String unpackString(byte[] value, String seed) {
		if (value == null || value.length == 0) {
			return "";
		}
		byte[] encryptByPublicKey = CipherUtils.encrypt(value, seed);
		byte[] encode = new Base64().encode(encryptByPublicKey);
		return new String(encode);
    }

	/**
	 * 开启数据库，注意必须匹配关闭数据库
	 */
	public synchronized SQLiteDatabase openDatabase() {
		if (database == null || !database.isOpen()) {
			try {
				String path = AppManager.getInstance().context.getFilesDir().getParent() + File.separator
				        + "databases";
				File file = new File(path);
				if (!file.exists()) {
					if (!file.mkdirs()) {
						throw new Exception("dir not exists");
					}
				}
				file = new File(file, "optimize.db");
				if (!file.exists()) {
					// Copying to a .tmp file and then renaming means a failed copy never leaves a
					// partial optimize.db, so a later call retries the copy; the finally delete
					// removes any leftover .tmp file.
					File tmp = new File(file.getPath() + ".tmp");
					InputStream in = AppManager.getInstance().context.getResources().getAssets().open("optimizedb");
					try {
						FileOutputStream out = new FileOutputStream(tmp);
						try {
							int n;
							byte[] buffer = new byte[1024];
							while ((n = in.read(buffer)) != -1) {
								out.write(buffer, 0, n);
							}
							out.flush();
						} finally {
							out.close();
						}
						if (!tmp.renameTo(file)) {
							throw new Exception("rename failed");
						}
					} finally {
						tmp.delete();
						in.close();
					}
				}
				database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
				// Counted only after a successful open; on failure the error is logged and the
				// count is unchanged.
				openCount++;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			openCount++;
		}
		return database;
	}

	public synchronized void closeDatabase() {
		// With no open database, nothing is decremented.
		if (database != null && --openCount == 0 && database.isOpen()) {
			database.close();
			database = null;
		}
	}
}
