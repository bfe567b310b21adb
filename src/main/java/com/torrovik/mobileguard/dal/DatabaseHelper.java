/*
 * Keeps one DbAccess handle on the app's SQLite database and forwards insert, query, update,
 * delete and raw SQL calls to it. The database comes from a lazily created singleton, whose
 * constructor has the tables built from the entity classes before it takes the handle. The
 * listener's onCreate builds the whole schema, and onUpgrade adds only the NetLinkEntry table.
 * dataCopy runs on a background thread: it reads every user table of another open SQLiteDatabase
 * and inserts its rows into tables of the same name that exist here. It then deletes a temp file
 * on external storage and notifies the listener.
 */
package com.torrovik.mobileguard.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.torrovik.mobileguard.harass.entity.BlackListEntity;
import com.torrovik.mobileguard.harass.entity.CallHistoryEntity;
import com.torrovik.mobileguard.harass.entity.KeyWordEntity;
import com.torrovik.mobileguard.harass.entity.NumberRemarkEntity;
import com.torrovik.mobileguard.harass.entity.PrivacyCallEntity;
import com.torrovik.mobileguard.harass.entity.PrivacyListEntity;
import com.torrovik.mobileguard.harass.entity.PrivacySmsEntity;
import com.torrovik.mobileguard.harass.entity.RedListEntity;
import com.torrovik.mobileguard.harass.entity.SmsHistoryEntity;
import com.torrovik.mobileguard.harass.entity.SmsReportEntry;
import com.torrovik.mobileguard.harass.entity.WhiteListEntity;
import com.torrovik.mobileguard.harass.entity.net.NetHarassEntry;
import com.torrovik.mobileguard.harass.entity.net.NetLinkEntry;
import com.torrovik.mobileguard.home.entry.AppLockEntry;
import com.torrovik.mobileguard.home.entry.IBackupListener;
import com.torrovik.mobileguard.protect.entity.AccelerateRecordEntry;
import com.torrovik.mobileguard.protect.entity.InstallRecordEntry;
import com.torrovik.mobileguard.protect.entity.RunningRecordEntry;
import com.torrovik.mobileguard.protect.entity.VirusRecordEntry;
import com.torrovik.mobileguard.protect.entity.VirusScanRecordEntry;
import com.torrovik.mobileguard.security.entry.InstallAppEntry;
import com.torrovik.mobileguard.security.entry.ScanLogEntry;
import com.torrovik.mobileguard.traffic.entity.AppTrafficLockEntity;
import com.torrovik.mobileguard.traffic.entity.AppTrafficMonthEntiy;
import com.torrovik.mobileguard.traffic.entity.FreeTrafficEntity;
import com.torrovik.mobileguard.traffic.entity.NetworkEntity;
import com.torrovik.mobileguard.traffic.entity.NightTrafficEntity;
import com.torrovik.mobileguard.traffic.entity.SafereAppTrafficRecordEntity;
import com.torrovik.mobileguard.traffic.entity.SafereExceedPackageRecordEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.DbAccess;
import unnamed.DbBuilder;
import unnamed.DbConfig;
import unnamed.DbSqlException;
import unnamed.DbTableException;
import unnamed.DbUpdateListener;
import unnamed.InsertCallback;
import unnamed.LogUtil;
import unnamed.Row;
import unnamed.DataSet;
import unnamed.TableInfo;
import unnamed.TableSql;

public class DatabaseHelper {
	public static final String DATABASE_NAME = "mobileguard2.db";
	public static final int DATABASE_VERSION = 2;
	private DbAccess mDatabase;
	private static DatabaseHelper mInstance;
	/**
	 * Field initializers run before the constructor body, so this listener is already non-null
	 * when the constructor hands it to DbConfig.
	 */
	DbUpdateListener dbUpdateListener = new DbUpdateListener() {
		@Override
		public void onCreate(SQLiteDatabase db) {
			LogUtil.log(DatabaseHelper.this);
			String[] tableSqls = new String[40];
			// All the createSql calls share one try block, so an exception in one of them leaves
			// that slot and every later slot null. Only the tables before the failure are then
			// created.
			try {
				tableSqls[0] = TableSql.createSql(BlackListEntity.class);
				tableSqls[1] = TableSql.createSql(CallHistoryEntity.class);
				tableSqls[2] = TableSql.createSql(KeyWordEntity.class);
				tableSqls[3] = TableSql.createSql(NumberRemarkEntity.class);
				tableSqls[4] = TableSql.createSql(RedListEntity.class);
				tableSqls[5] = TableSql.createSql(WhiteListEntity.class);
				tableSqls[6] = TableSql.createSql(SmsHistoryEntity.class);
				tableSqls[7] = TableSql.createSql(PrivacyListEntity.class);
				tableSqls[8] = TableSql.createSql(PrivacySmsEntity.class);
				tableSqls[9] = TableSql.createSql(PrivacyCallEntity.class);
				tableSqls[10] = TableSql.createSql(NetworkEntity.class);
				tableSqls[11] = TableSql.createSql(AppTrafficLockEntity.class);
				tableSqls[12] = TableSql.createSql(AppTrafficMonthEntiy.class);
				tableSqls[13] = TableSql.createSql(FreeTrafficEntity.class);
				tableSqls[14] = TableSql.createSql(InstallAppEntry.class);
				tableSqls[15] = TableSql.createSql(ScanLogEntry.class);
				tableSqls[16] = TableSql.createSql(NightTrafficEntity.class);
				tableSqls[17] = TableSql.createSql(NetHarassEntry.class);
				tableSqls[18] = TableSql.createSql(SmsReportEntry.class);
				tableSqls[19] = TableSql.createSql(SafereAppTrafficRecordEntity.class);
				tableSqls[20] = TableSql.createSql(SafereExceedPackageRecordEntity.class);
				tableSqls[21] = TableSql.createSql(InstallRecordEntry.class);
				tableSqls[22] = TableSql.createSql(RunningRecordEntry.class);
				tableSqls[23] = TableSql.createSql(AppLockEntry.class);
				tableSqls[24] = TableSql.createSql(AccelerateRecordEntry.class);
				tableSqls[25] = TableSql.createSql(VirusRecordEntry.class);
				tableSqls[26] = TableSql.createSql(VirusScanRecordEntry.class);
				tableSqls[27] = TableSql.createSql(NetLinkEntry.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Unfilled slots stay null and are skipped
			for (int i = 0; i < tableSqls.length; i++) {
				String tableSql = tableSqls[i];
				if (!TextUtils.isEmpty(tableSql)) {
					db.execSQL(tableSql);
					String message = "数据表" + i  + "创建成功~";
					LogUtil.log(DatabaseHelper.this);
				}
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			LogUtil.log(DatabaseHelper.this);
			// Only slot 0 is ever filled here. If createSql throws, no statement runs during the
			// upgrade.
			String[] tableSqls = new String[5];
			try {
				tableSqls[0] = TableSql.createSql(NetLinkEntry.class);
			} catch (DbTableException e) {
				e.printStackTrace();
			}
			for (int i = 0; i < tableSqls.length; i++) {
				String tableSql = tableSqls[i];
				if (!TextUtils.isEmpty(tableSql)) {
					db.execSQL(tableSql);
				}
			}
		}
	};
	
	/**
	 * The first call builds the instance from the given context. Later calls return that same
	 * instance and ignore their context argument.
	 */
	public static DatabaseHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DatabaseHelper(context);
		}
		return mInstance;
	}
	
	/**
	 * Tables are created through one builder. A second builder, built with the same config, then
	 * supplies the DbAccess kept in mDatabase.
	 */
	private DatabaseHelper(Context context) {
		DbConfig config = new DbConfig(DATABASE_NAME, dbUpdateListener);
		DbBuilder build = DbBuilder.build(context, config, false);
		build.createTables();
		this.mDatabase = DbBuilder.build(context, config, false).get();
	}

	/**
	 * Closes the underlying SQLiteDatabase directly, whereas free goes through DbAccess.close.
	 */
	public void close() {
		mDatabase.sqliteDatabase.close();
	}

	/**
	 * DbSqlException is caught and printed rather than rethrown, so callers get no sign of
	 * failure. In dataCopy this means a row whose insert fails is skipped and the copy goes on.
	 */
	public void execSQL(String sql, String[] bindArgs) {
		try {
			this.mDatabase.execSQL(sql, bindArgs);
		} catch (DbSqlException e) {
			e.printStackTrace();
		}
	}

	public void free() {
		this.mDatabase.close();
	}

	public String getLastSql() {
		return this.mDatabase.lastSql;
	}

	public Cursor getQueryCursor() {
		return this.mDatabase.queryCursor;
	}

	public DataSet<String> getQueryCursorData() {
		return this.mDatabase.queryData();
	}

	public DbAccess getmDatabase() {
		return this.mDatabase;
	}

	public boolean hasTable(String table) {
		return this.mDatabase.hasTable(table);
	}

	/**
	 * Same as the two-argument form with a null callback.
	 */
	public Boolean insert(Object entity) {
		return insert(entity, null);
	}

	public Boolean insert(Object entity, InsertCallback callback) {
		return this.mDatabase.insert(entity, callback);
	}

	public Boolean insert(String table, String nullColumnHack,
			ContentValues values) {
		return this.mDatabase.insert(table, nullColumnHack, values);
	}

	public Boolean insertOrThrow(String table, String nullColumnHack,
			ContentValues values) {
		return this.mDatabase.insertOrThrow(table, nullColumnHack, values);
	}

	public ArrayList<Row<String>> query(String table, String[] columns) {
		return this.mDatabase.query(table, columns);
	}

	public ArrayList<Row<String>> query(String table, String[] columns,
			String groupBy, String[] having, String orderBy, String limit,
			String selection) {
		return this.mDatabase.query(table, columns, groupBy, having, orderBy,
				limit, selection);
	}

	public ArrayList<Row<String>> query(String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		return this.mDatabase.query(table, columns, selection, selectionArgs,
				groupBy, having, orderBy, limit);
	}

	public ArrayList<Row<String>> query(String table, boolean distinct,
			String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) {
		return this.mDatabase.query(table, distinct, columns, selection,
				selectionArgs, groupBy, having, orderBy, limit);
	}

	public <T> List<T> query(Class<?> clazz, String selection,
			String orderBy) {
		return query(clazz, false, selection, null, null, orderBy, null);
	}

	public <T> List<T> query(Class<?> clazz, boolean distinct,
			String selection, String orderBy, String limit,
			String groupBy, String having) {
		return this.mDatabase.query(clazz, distinct, selection, orderBy, limit, groupBy,
				having);
	}

	public ArrayList<Row<String>> queryWithFactory(
			SQLiteDatabase.CursorFactory cursorFactory, boolean distinct,
			String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		return this.mDatabase.queryWithFactory(cursorFactory, distinct, table, columns,
				selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	/**
	 * Same as update(entity, field) with a null field.
	 */
	public Boolean update(Object entity) {
		return update(entity, null);
	}

	public Boolean update(Object entity, String field) {
		return this.mDatabase.update(entity, field);
	}

	public Boolean update(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		return this.mDatabase.update(table, values, whereClause, whereArgs);
	}

	public Boolean delete(Object entity) {
		return mDatabase.delete(entity);
	}

	public Boolean delete(Class<?> clazz, String where) {
		return mDatabase.delete(clazz, where);
	}

	public Boolean delete(String table, String where, String[] whereArgs) {
		return mDatabase.delete(table, where, whereArgs);
	}
	
	/**
	 * Passes a newly constructed instance of each of ten entity types to DbAccess.delete(Object).
	 * Which rows go depends on how that method matches an entity.
	 */
	public void deleteBackupTable(){
		mDatabase.delete(new SmsHistoryEntity());
		mDatabase.delete(new CallHistoryEntity());
		mDatabase.delete(new KeyWordEntity());
		mDatabase.delete(new BlackListEntity());
		mDatabase.delete(new WhiteListEntity());
		mDatabase.delete(new RedListEntity());
		mDatabase.delete(new NumberRemarkEntity());
		mDatabase.delete(new SmsReportEntry());
		mDatabase.delete(new AppLockEntry());
		mDatabase.delete(new NetworkEntity());
	}
	
	/**
	 * For every table that listTables reports, calls delete with a null where clause and null
	 * arguments.
	 */
	public void deleteFromAllTable(){
		ArrayList<TableInfo> tables = mDatabase.listTables();
		for (int i=0; i<tables.size(); i++) {
			String tableName = tables.get(i).getName();
			mDatabase.delete(tableName, null, null);
		}
	}

	/**
	 * Wraps a name in double quotes and doubles any quote inside it, so my"tab becomes "my""tab".
	 * A null name gives null.
	 */
	private static String quoteIdentifier(String name) {
		if (name == null) {
			return null;
		}
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	/**
	 * 将备份数据库中的数据导入当前数据库
	 *
	 */
	public void dataCopy(final Context context, final SQLiteDatabase db, final IBackupListener listener) {
		// The caller returns at once. Restored rows go into the singleton's database, and the
		// listener is called on this worker thread once every table has been handled. The source
		// db is read but not closed here.
		Thread thread = new Thread(){
			@Override
			public void run() {
				DatabaseHelper restoreHelper = DatabaseHelper.getInstance(context);
				
				List<String> tables = new ArrayList<String>();
				// Table names are collected and the cursor is closed before any per-table query is
				// opened.
				Cursor cursor = db.rawQuery("select * from sqlite_master where type = 'table'", null);
				if (cursor != null) {
					while(cursor.moveToNext()){
						String tableName = cursor.getString(cursor.getColumnIndex("name"));
						tables.add(tableName);
					}
					cursor.close();
				}
				
				for (String table : tables) {
					// SQLite's and Android's bookkeeping tables are not copied.
					if ("android_metadata".equalsIgnoreCase(table)) {
						continue;
					}else if("sqlite_sequence".equalsIgnoreCase(table)){
						continue;
					}
					// 1、判断当前表是否存在
					if (!restoreHelper.hasTable(table)) {
						continue;
					}
					
					// 2、获取表字段
					Cursor kc = db.rawQuery("select * from " + quoteIdentifier(table), null);
					if (kc != null) {
						int columnCount = kc.getColumnCount();
						List<String> vColumns = new ArrayList<String>();
						for (int i = 0; i < columnCount; i++) {
							String columnName = kc.getColumnName(i);
							vColumns.add(columnName);
						}					
						
						// 3、当前表已有数据时，移除对应的列
						ArrayList<Row<String>> query = restoreHelper.query(table, null, null, null, null, null, null);
						// Columns and current rows are walked in step: for each index j below the
						// row count, the j-th column is removed if the j-th current row is
						// non-empty. For example, source columns [_id, name, number] against two
						// non-empty current rows leave only [number]. An empty target keeps every
						// column.
						Iterator<String> it = vColumns.iterator();
						int j = 0;
						if (query.size() != 0 ) {
							while (it.hasNext() && j < query.size()) {
								it.next();
								Row<String> row = query.get(j);
								if (!row.isEmpty()) {
									it.remove();
								}
								j++;
							}
						}
						
						// 4、插入数据
						int totalColumns = vColumns.size();
						
						// If every column was removed, no rows are copied, but the cursor is still
						// closed below.
						while (totalColumns > 0 && kc.moveToNext()) {
							StringBuilder sb = new StringBuilder();
							StringBuilder sb2 = new StringBuilder();
							// Sized from the non-key values collected below.
							String[] args;
							List<String> vParams = new ArrayList<String>();
							for (int c = 0; c < totalColumns; c++) {
								String field = vColumns.get(c);
								// Columns named _id or id, in any case, are left out of the
								// insert, so the source's key values are not carried over.
								if ("_id".equalsIgnoreCase(field) || "id".equalsIgnoreCase(field)) {
									continue;
								}else {
									sb.append(quoteIdentifier(field)).append(",");
									sb2.append("?,");
									
									// Every value is read with getString and bound as a string
									// argument.
									vParams.add(kc.getString(kc.getColumnIndex(field)));
								}
							}
							
							// A row whose only remaining columns are key columns produces no
							// insert, and the loop moves on to the next row.
							if (vParams.isEmpty()) {
								continue;
							}
							// Drops the trailing comma from both lists, so columns name and number
							// give "name","number" and ?,?.
							String fields = sb.subSequence(0, sb.length()-1).toString();
							String values = sb2.subSequence(0, sb2.length()-1).toString();
							args = vParams.toArray(new String[0]);
							
							// Table and column names are quoted, and values reach SQLite only
							// through the bound args.
							String exeSql = "insert into " + quoteIdentifier(table) + " (" + fields + ") values (" + values + ")";
							restoreHelper.execSQL(exeSql, args);
						}
						kc.close();
					}
				}
				// After all tables are processed, the file temp in mobile_guard on external
				// storage is deleted if present, and then completion is reported.
				File backupDir = new File(Environment.getExternalStorageDirectory(), "mobile_guard");
				File file = new File(backupDir, "temp");
				if (file.exists()) {
					file.delete();
				}
				listener.onResumeCompleted();
			}
		};
		thread.start();
	}

}
