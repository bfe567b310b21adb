/*
 * Keeps one shared wrapper around a DbAccess database that is built from DbConfig with
 * dbUpdateListener, which creates the tables for the BlackListEntity, RedListEntity,
 * WhiteListEntity and NetContectsEntry types and adds a sort_key column when upgrading from
 * version 1. Most public methods forward straight to mDatabase, so their behaviour on bad input,
 * nulls and failures is whatever DbAccess does. The exception is execSQL, which swallows
 * DbSqlException. dataCopy stands apart: on a worker thread it reads each table of a given SQLite
 * database and copies its rows into the DatabaseHelper singleton's database for tables that
 * database also has. It then deletes a temp file on external storage and reports through
 * IBackupListener.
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
import com.torrovik.mobileguard.harass.entity.RedListEntity;
import com.torrovik.mobileguard.harass.entity.SmsHistoryEntity;
import com.torrovik.mobileguard.harass.entity.SmsReportEntry;
import com.torrovik.mobileguard.harass.entity.WhiteListEntity;
import com.torrovik.mobileguard.harass.entity.net.NetContectsEntry;
import com.torrovik.mobileguard.home.entry.AppLockEntry;
import com.torrovik.mobileguard.home.entry.IBackupListener;
import com.torrovik.mobileguard.traffic.entity.NetworkEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.DbAccess;
import unnamed.DbBuilder;
import unnamed.DbConfig;
import unnamed.DbSqlException;
import unnamed.DbUpdateListener;
import unnamed.InsertCallback;
import unnamed.LogUtil;
import unnamed.DataSet;
import unnamed.Row;
import unnamed.TableInfo;
import unnamed.TableSql;

/**
 * 网络拦截名单数据库帮助类
 */
public class NetHarassDatabaseHelper {
    /**
     * File name passed to DbConfig; the same config serves both the createTables and the get
     * call below.
     */
    public static final String DATABASE_NAME = "NetNameList.db";//数据库名字
    public static final int DATABASE_VERSION = 2;//数据库版本
    /**
     * Created lazily by getInstance; once set, the same helper is handed to every later caller.
     */
    private static NetHarassDatabaseHelper mInstance;
    private DbAccess mDatabase;

    private NetHarassDatabaseHelper(Context context) {
        // dbUpdateListener is an instance field whose initializer runs before this constructor
        // body, so it is already non-null when it is passed to DbConfig here.
        DbConfig config = new DbConfig(DATABASE_NAME, dbUpdateListener);
        // createTables() runs on one builder before a second builder opens the database; both share the
        // same config and listener.
        DbBuilder.build(context, config, false).createTables();
        mDatabase = DbBuilder.build(context, config, false).get();
    }

    /**
     * The context is used only on the first call; later calls return the cached instance and
     * ignore their argument.
     */
    public static NetHarassDatabaseHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NetHarassDatabaseHelper(context);
        }
        return mInstance;
    }

    /**
     * Closes the raw SQLiteDatabase held by DbAccess directly, whereas free() goes through
     * DbAccess.close(). After either call, mInstance still points at this helper, so getInstance
     * keeps returning it.
     */
    public void close() {
        mDatabase.sqliteDatabase.close();
    }

    /**
     * Returns at once and does the copy on a new Thread, so db must stay open until that thread
     * finishes. listener.onResumeCompleted is called on that worker thread, not on the caller's.
     * Rows go into DatabaseHelper's database, not into this helper's own.
     */
    public void dataCopy(final Context context, final SQLiteDatabase db, final IBackupListener listener) {
        // 在子线程里执行
        new Thread() {

            @Override
            public void run() {
                DatabaseHelper helper = DatabaseHelper.getInstance(context);
                // 获取旧库里全部的表
                List<String> oldTables = new ArrayList<String>();
                // Table names come from the name column of sqlite_master, restricted to type
                // 'table', so views, indexes and triggers are not copied.
                Cursor cursor = db.rawQuery("select * from sqlite_master where type = 'table'", null);
                if(cursor != null) {
                    while(cursor.moveToNext()) {
                        oldTables.add(cursor.getString(cursor.getColumnIndex("name")));
                    }
                    cursor.close();
                }

                // 逐个数据表进行数据的迁移
                for(String table : oldTables) {
                    // 如果系统表，就直接跳过
                    if("android_metadata".equalsIgnoreCase(table)
                            || "sqlite_sequence".equalsIgnoreCase(table)) {
                        // android_metadata holds the locale and sqlite_sequence holds the
                        // AUTOINCREMENT counters; both are maintained by the platform and by
                        // SQLite themselves.
                        continue;
                    }

                    // 如果新库中没有该表，直接跳过
                    if(!helper.hasTable(table)) {
                        // The existence check is against DatabaseHelper, the target, so tables
                        // found only in the old database are left behind.
                        continue;
                    }

                    // 开始迁移数据
                    // 先获取旧表全部字段
                    cursor = db.rawQuery("select * from " + table, null);
                    // select * is used both to learn the column names and to walk the rows; every
                    // value is later read back as a String.
                    if(cursor != null) {
                        // 获取字段数量
                        int count = cursor.getColumnCount();

                        // 收集字段名
                        List<String> columnNames = new ArrayList<String>();
                        for(int i = 0; i < count; ++i) {
                            columnNames.add(cursor.getColumnName(i));
                        }

                        // 查询数据库中该表的记录
                        ArrayList<Row<String>> array = helper.query(table, null, null, null, null, null, null);

                        Iterator<String> iterator = columnNames.iterator();

                        if(array.size() != 0) {
                            int i = 0;
                            while(iterator.hasNext()) {
                                iterator.next();

                                // 新库该表第i条记录不为空时，把第i个字段从迁移中剔除
                                if(i < array.size() && !array.get(i).isEmpty()) {
                                    iterator.remove();
                                }
                                i++;
                            }
                        }

                        // 最后迭代columnNames，拼出sql语句，完成数据迁移
                        count = columnNames.size();
                        // Builds one insert per old row. Example: columns _id, number and name
                        // with the row (5, '123', 'Bob') give insert into t (number,name) values
                        // (?,?) with args ['123','Bob'].
                        while(cursor.moveToNext()) {
                            StringBuilder sb1 = new StringBuilder();
                            StringBuilder sb2 = new StringBuilder();
                            // Sized from the non-key values collected below.
                            String[] args = new String[0];
                            List<String> values = new ArrayList<String>();
                            for(int j = 0; j < count; ++j) {
                                String columnName = columnNames.get(j);
                                // 如果字段名是_id或id，说明是主键，跳过
                                if("_id".equalsIgnoreCase(columnName) || "id".equalsIgnoreCase(columnName)) {
                                    // Columns named _id or id, in any case, are not copied, so
                                    // each inserted row gets whatever key the target table
                                    // assigns.
                                    continue;
                                }
                                sb1.append(columnName + ",");
                                sb2.append("?,");
                                // The value is read from the cursor column with the same name.
                                values.add(cursor.getString(cursor.getColumnIndex(columnName)));
                            }
                            // cursor.getString returns null for SQL NULL, and that null is still
                            // added, so values is empty only when no non-key column remains.
                            if(values.isEmpty()) {
                                continue;
                            }
                            args = values.toArray(args);
                            // subSequence cuts the trailing comma from each list; rows with no
                            // non-key column are skipped above.
                            String insertSQL = "insert into " + table
                                    + " ("
                                    + sb1.subSequence(0, sb1.length() - 1).toString()
                                    + ") values ("
                                    + sb2.subSequence(0, sb2.length() - 1).toString()
                                    + ")";
                            // Every value is bound as a String, so the target column's type
                            // affinity decides how it is stored.
                            helper.execSQL(insertSQL, args);
                        }
                        cursor.close();
                    }
                }

                // 删除sd卡中的临时文件
                File externalDatabasesDir = new File(Environment.getExternalStorageDirectory(), "mobile_guard");
                // The temp file under mobile_guard on external storage is removed only after all
                // tables have been processed; if it does not exist, nothing happens.
                File oldDatabaseFile = new File(externalDatabasesDir, "temp");
                if(oldDatabaseFile.exists()) {
                    oldDatabaseFile.delete();
                }

                // 迁移动作执行完毕，调用listener，通知调用者
                listener.onResumeCompleted();
            }
        }.start();
    }

    /**
     * 删除
     *
     * @param tableClass
     * @param whereClause
     */
    public Boolean delete(Class<?> tableClass, String whereClause) {
        return mDatabase.delete(tableClass, whereClause);
    }

    /**
     * 删除
     *
     * @param entry
     */
    public Boolean delete(Object entry) {
        return mDatabase.delete(entry);
    }

    /**
     * Issues one entity-based delete per listed type, each with a freshly built instance. Which
     * rows that removes is decided by DbAccess.delete(Object). NetContectsEntry is not
     * among them.
     */
    public void deleteBackupTable() {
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
     * 删除
     *
     * @param table
     * @param whereClause
     * @param whereArgs
     */
    public Boolean delete(String table, String whereClause, String[] whereArgs) {
        return mDatabase.delete(table, whereClause, whereArgs);
    }

    /**
     * 删除数据库所有表中的所有数据
     */
    public void deleteFromAllTable() {
        // 从数据库中删除所有的数据
        ArrayList<TableInfo> list = mDatabase.listTables();
        // Each table that DbAccess lists is emptied with a null where clause, which removes all
        // rows but keeps the table and its schema.
        for (int i = 0; i < list.size(); i++) {
            String tableName = list.get(i).getName();
            mDatabase.delete(tableName, null, null);

        }
    }

    public void execSQL(String sql, String[] bindArgs) {
        try {
            // A DbSqlException is only printed, so the caller cannot tell a failed statement
            // from a successful one.
            mDatabase.execSQL(sql, bindArgs);
        } catch (DbSqlException e) {
            e.printStackTrace();
        }
    }

    public void free() {
        mDatabase.close();
    }

    /**
     * Returns the current value of DbAccess.lastSql; because the helper is shared, that value may
     * come from another caller's statement.
     */
    public String getLastSql() {
        return mDatabase.lastSql;
    }

    /**
     * Hands out the Cursor object that DbAccess holds in queryCursor, not a new query.
     */
    public Cursor getQueryCursor() {
        return mDatabase.queryCursor;
    }

    public DataSet<String> getQueryCursorData() {
        return mDatabase.queryData();
    }

    public DbAccess getmDatabase() {
        return mDatabase;
    }

    public boolean hasTable(String table) {
        return mDatabase.hasTable(table);
    }

    /**
     * 插入
     *
     * @param entry
     */
    public Boolean insert(Object entry) {
        // Same as insert(entry, callback) with no callback.
        return insert(entry, null);
    }

    /**
     * 插入
     *
     * @param entry
     * @param callback
     */
    public Boolean insert(Object entry, InsertCallback callback) {
        return mDatabase.insert(entry, callback);
    }

    /**
     * 插入
     *
     * @param table
     * @param nullColumnHack
     * @param values
     */
    public Boolean insert(String table, String nullColumnHack, ContentValues values) {
        return mDatabase.insert(table, nullColumnHack, values);
    }

    /**
     * 插入
     *
     * @param table
     * @param nullColumnHack
     * @param values
     */
    public Boolean insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        return mDatabase.insertOrThrow(table, nullColumnHack, values);
    }

    /**
     * 查询
     */
    public ArrayList<Row<String>> query(String table, boolean distinct, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return mDatabase.query(table, distinct, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    /**
     * 查询
     */
    public ArrayList<Row<String>> query(String table, String[] columns) {
        return mDatabase.query(table, columns);
    }

    public ArrayList<Row<String>> query(String table, String[] columns, String selection,
                                        String[] selectionArgs, String groupBy, String having,
                                        String orderBy) {
        return mDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public ArrayList<Row<String>> query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                                        String having, String orderBy, String limit) {
        return mDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    /**
     * 查询
     *
     * @param tableClass
     * @param selection
     * @param orderBy
     * @param <T>
     */
    public <T> List<T> query(Class<?> tableClass, String selection, String orderBy) {
        // Fills in distinct as false and groupBy, having and limit as null, then forwards to the
        // seven-argument overload.
        return NetHarassDatabaseHelper.this.query(tableClass, false, selection, null, null, orderBy, null);
    }

    /**
     * 查询
     *
     * @param tableClass
     * @param distinct
     * @param selection
     * @param groupBy
     * @param having
     * @param orderBy
     * @param limit
     * @param <T>
     */
    public <T> List<T> query(Class<?> tableClass, boolean distinct, String selection, String groupBy,
                             String having, String orderBy, String limit) {
        return mDatabase.query(tableClass, distinct, selection, groupBy, having, orderBy, limit);
    }

    /**
     * 查询
     *
     * @param factory
     * @param distinct
     * @param table
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param groupBy
     * @param having
     * @param orderBy
     * @param limit
     */
    public ArrayList<Row<String>> queryWithFactory(SQLiteDatabase.CursorFactory factory, boolean distinct, String table,
                                                   String[] columns, String selection, String[] selectionArgs,
                                                   String groupBy, String having, String orderBy, String limit) {
        return mDatabase.queryWithFactory(factory, distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    /**
     * 更新
     *
     * @param entry
     */
    public Boolean update(Object entry) {
        // The where clause is null; how the row is matched is left to DbAccess.update.
        return update(entry, null);
    }

    /**
     * 更新
     *
     * @param entry
     * @param whereClause
     */
    public Boolean update(Object entry, String whereClause) {
        return mDatabase.update(entry, whereClause);
    }

    /**
     * 更新
     *
     * @param table
     * @param values
     * @param whereClause
     * @param whereArgs
     */
    public Boolean update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return mDatabase.update(table, values, whereClause, whereArgs);
    }

    /**
     * 数据库创建与升级监听器
     */
    DbUpdateListener dbUpdateListener = new DbUpdateListener() {

        // Runs when DbAccess creates the database. One try block covers all four createSql calls,
        // so if one throws, its slot and every later slot stay null. For example, a failure on
        // RedListEntity leaves only sqls[0] set.
        @Override
        public void onCreate(SQLiteDatabase db) {
            LogUtil.log(NetHarassDatabaseHelper.this);

            String[] sqls = new String[4];
            try {
                sqls[0] = TableSql.createSql(BlackListEntity.class);
                sqls[1] = TableSql.createSql(RedListEntity.class);
                sqls[2] = TableSql.createSql(WhiteListEntity.class);
                sqls[3] = TableSql.createSql(NetContectsEntry.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            for (int i = 0; i < sqls.length; i++) {
                // TextUtils.isEmpty treats null as empty, so slots left null by a failed createSql
                // are skipped rather than passed to execSQL.
                if (!TextUtils.isEmpty(sqls[i])) {
                    db.execSQL(sqls[i]);
                    String info = "数据表" + i + "创建成功~";
                    LogUtil.log(NetHarassDatabaseHelper.this);
                }
            }
        }

        // Only an oldVersion of 1 triggers a change, in which the NetContects table gains a
        // sort_key text column; any other starting version leaves the schema as it is.
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtil.log(NetHarassDatabaseHelper.this);
            String info = "net db upgrade now:oldVersion" + oldVersion + ";newVersion" + newVersion;
            LogUtil.flush();
            if (oldVersion == 1) {
                String sqlSort = "ALTER TABLE NetContects ADD COLUMN sort_key text";
                db.execSQL(sqlSort);
            }
        }
    };
}
