/*
 * Provides the whitelist SQLite database, unpacking it from a bundled asset into the app's
 * databases folder when the file is missing. On first construction, an existing file that
 * checkVersion judges out of date is deleted, so the next open extracts a fresh copy. The handle
 * is a single static field shared by every method. getWhiteEntries reads the whitetable rows for
 * one package name.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 白名单数据库管理
 */
public final class WhiteListDatabase {
	private final static String SQL_GET_ALL_VERSION = "select * from sqlite_master where name=?";
	private final static String SQL_GET_VERSION = "select * from version";
	private static WhiteListDatabase instance;

	// 数据库
	private static SQLiteDatabase database = null;


	private WhiteListDatabase(Context context) {
		try {
			// A handle already exists from an earlier open, so nothing is rechecked.
			if (database != null) {
				return;
			}
			File path = context.getDatabasePath("whiledata.db");
			// checkVersion closes the database on every path that returns true. The following
			// openDatabase therefore does not reuse the old handle and, with the file gone,
			// unpacks the asset again.
			if (path.exists() && checkVersion()) { // 数据库文件已存在且版本过旧
				path.delete();
				database = openDatabase(); // 首先从assets目录中解压数据库文件到系统指定文件夹中
			} else {
				database = openDatabase(); // 首先从assets目录中解压数据库文件到系统指定文件夹中
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static WhiteListDatabase getInstance() {
		if (instance == null) {
			instance = new WhiteListDatabase(AppManager.getInstance().context);
		}
		return instance;
	}

	/**
	 * 查询设备中是否存在数据库
	 * 
	 */
	private static boolean databaseExists(Context context) {
		try {
			File s = context.getFilesDir();
			File appDataFolder = new File(s.getParentFile(), "databases");
			File dbFile = new File(appDataFolder, "whiledata.db");
			return dbFile.exists();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 打开数据库连接
	 * 
	 */
	private static SQLiteDatabase openDatabase() {
		// Reuses the handle only while it is open; a closed handle falls through and is replaced.
		if (database != null && database.isOpen()) {
			return database;
		}
		try {
			if (!databaseExists(AppManager.getInstance().context)) {
				try {
					File filesdir = AppManager.getInstance().context
							.getFilesDir();
					File destDataFolder = new File(filesdir.getParentFile(),
							"databases");
					InputStream open = AppManager.getInstance().context
							.getAssets().open("whilebd");
					String dest = destDataFolder.getAbsolutePath();
					// Extraction errors are only logged. The open below still runs, and if it
					// throws, the earlier handle is returned unchanged.
					ZipUtil.unzip(open, dest);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			String dbPath;
			SQLiteDatabase sqd;
			File databasePath = AppManager.getInstance().context
					.getDatabasePath("whiledata.db");
			dbPath = databasePath.getAbsolutePath();
			sqd = SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.OPEN_READWRITE);
			database = sqd;
			return database;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return database;
	}

	/**
	 * 检测数据库的版本
	 * 
	 */
	private synchronized boolean checkVersion() {
		// Returns true, meaning rebuild, when the master query yields no cursor, no version table
		// exists, or the first row's name column holds a number below 1. Example: 0 gives true and
		// 1 gives false. An empty version table also gives false and leaves the database open.
		try {
			database = openDatabase();
			Cursor tables = database.rawQuery(SQL_GET_ALL_VERSION,
					new String[] { "version" });
			if (tables == null) {
				database.close();
				return true;
			}

			if (tables.getCount() <= 0) { // 判断version表是否存在.
				tables.close();
				database.close();
				return true;
			}

			tables.close();
			Cursor rs = database.rawQuery(SQL_GET_VERSION, null);
			if (null == rs) {
				return false;
			}

			if (rs.getCount() <= 0) {
				rs.close();
				return false;
			}

			rs.moveToFirst();
			int index = rs.getColumnIndex("name");
			if (!rs.isNull(index)) {
				int version = rs.getInt(index);
				if (1 > version) { // 大于数据库版本.
					rs.close();
					database.close();
					return true;
				}
			}
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 按包名查询白名单记录
	 * 
	 */
	public final synchronized List<WhiteEntry> getWhiteEntries(String selection) {
        if (database == null) {
			database = openDatabase();
		}
		// Returns an empty list when no row matches, and null only if the query yields no cursor.
		Cursor cursor = database.query("whitetable", null, "packagename=?",
				new String[] { selection }, null, null, null);
		if (cursor == null) {
			return null;
		}
		List<WhiteEntry> entries = new ArrayList<WhiteEntry>();
		while (cursor.moveToNext()) {
			WhiteEntry whiteEntry = new WhiteEntry();
			whiteEntry.packageName = cursor.getString(cursor.getColumnIndex("packagename"));
			whiteEntry.sign = cursor.getString(cursor.getColumnIndex("sign"));
			entries.add(whiteEntry);
		}
		cursor.close();
		return entries;
	}
}
