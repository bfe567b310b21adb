package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * An open database of the older database layer. Records are mapped to tables as TableInfo reads
 * them; statements that fail return false (or an empty result) instead of throwing, except
 * execSQL. The last statement run is kept in lastSql, the cursor of the last row query in
 * queryCursor.
 */
public class DbAccess {
    public final SQLiteDatabase sqliteDatabase;
    public String lastSql;
    public Cursor queryCursor;

    DbAccess(SQLiteDatabase sqliteDatabase) {
        this.sqliteDatabase = sqliteDatabase;
    }

    public void close() {
        sqliteDatabase.close();
    }

    public void execSQL(String sql, String[] bindArgs) throws DbSqlException {
        lastSql = sql;
        try {
            if (bindArgs == null) {
                sqliteDatabase.execSQL(sql);
            } else {
                sqliteDatabase.execSQL(sql, bindArgs);
            }
        } catch (SQLException e) {
            throw new DbSqlException(e);
        }
    }

    public boolean hasTable(String table) {
        return DatabaseUtils.longForQuery(sqliteDatabase,
                "SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?", new String[] {table}) > 0;
    }

    /** Every table of the database, by name. */
    public ArrayList<TableInfo> listTables() {
        ArrayList<TableInfo> tables = new ArrayList<TableInfo>();
        Cursor cursor = sqliteDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        try {
            while (cursor.moveToNext()) {
                tables.add(new TableInfo(cursor.getString(0)));
            }
        } finally {
            cursor.close();
        }
        return tables;
    }

    public Boolean insert(Object entity) {
        return insert(entity, null);
    }

    /** Inserts the record; an auto-increment id still at 0 is numbered by the database. */
    public Boolean insert(Object entity, InsertCallback callback) {
        SqlBuilder insert = SqlBuilder.buildInsertSql(null, entity);
        lastSql = insert.sql;
        try {
            SQLiteStatement statement = sqliteDatabase.compileStatement(insert.sql);
            try {
                for (int i = 0; i < insert.args.length; i++) {
                    DatabaseUtils.bindObjectToProgram(statement, i + 1, insert.args[i]);
                }
                long rowId = statement.executeInsert();
                if (callback != null) {
                    callback.onInserted(rowId);
                }
                return rowId != -1;
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            return false;
        }
    }

    public Boolean insert(String table, String nullColumnHack, ContentValues values) {
        lastSql = "INSERT INTO " + table;
        return sqliteDatabase.insert(table, nullColumnHack, values) != -1;
    }

    public Boolean insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        lastSql = "INSERT INTO " + table;
        return sqliteDatabase.insertOrThrow(table, nullColumnHack, values) != -1;
    }

    public ArrayList<Row<String>> query(String table, String[] columns) {
        return query(table, false, columns, null, null, null, null, null, null);
    }

    public ArrayList<Row<String>> query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy) {
        return query(table, false, columns, selection, selectionArgs, groupBy, having, orderBy, null);
    }

    public ArrayList<Row<String>> query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit) {
        return query(table, false, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public ArrayList<Row<String>> query(String table, boolean distinct, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return queryWithFactory(null, distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy,
                limit);
    }

    /** The matching rows, each as its values by column name; empty when the query fails. */
    public ArrayList<Row<String>> queryWithFactory(SQLiteDatabase.CursorFactory factory, boolean distinct,
            String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
            String orderBy, String limit) {
        try {
            if (queryCursor != null) {
                queryCursor.close();
            }
            queryCursor = sqliteDatabase.queryWithFactory(factory, distinct, table, columns, selection, selectionArgs,
                    groupBy, having, orderBy, limit);
            lastSql = "SELECT FROM " + table;
            return queryData();
        } catch (SQLException e) {
            return new DataSet<String>();
        }
    }

    /** The rows of the last row query's cursor, read from its start. */
    public DataSet<String> queryData() {
        DataSet<String> rows = new DataSet<String>();
        if (queryCursor == null || queryCursor.isClosed()) {
            return rows;
        }
        queryCursor.moveToPosition(-1);
        while (queryCursor.moveToNext()) {
            Row<String> row = new Row<String>();
            for (int i = 0; i < queryCursor.getColumnCount(); i++) {
                row.put(queryCursor.getColumnName(i), queryCursor.getString(i));
            }
            rows.add(row);
        }
        return rows;
    }

    /** The matching rows of the record class's table as records; empty when the query fails. */
    @SuppressWarnings("unchecked")
    public <T> List<T> query(Class<?> entityClass, boolean distinct, String selection, String groupBy, String having,
            String orderBy, String limit) {
        List<T> result = new ArrayList<T>();
        TableInfo table = TableInfo.get(null, entityClass);
        try {
            Constructor<?> constructor = entityClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            Cursor cursor = sqliteDatabase.query(distinct, table.tableName, null, selection, null, groupBy, having,
                    orderBy, limit);
            lastSql = "SELECT FROM " + table.tableName + (selection == null ? "" : " WHERE " + selection);
            try {
                while (cursor.moveToNext()) {
                    Object entity = constructor.newInstance();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        TableInfo.ColumnInfo column = table.column(cursor.getColumnName(i));
                        if (column != null) {
                            column.setValue(entity, cursor, i);
                        }
                    }
                    result.add((T) entity);
                }
            } finally {
                cursor.close();
            }
        } catch (SQLException e) {
            return result;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    /**
     * Writes every column but the id of the record into its row (by id) or, with a where clause,
     * into the rows that it matches.
     */
    public Boolean update(Object entity, String where) {
        TableInfo table = TableInfo.get(null, entity.getClass());
        WhereBuilder byId = where == null
                ? new WhereBuilder().where(table.idColumn.name, "=", table.idColumn.getValue(entity)) : null;
        SqlBuilder update = SqlBuilder.buildUpdateSql(null, entity, byId);
        String sql = where == null ? update.sql : update.sql + " WHERE " + where;
        return run(sql, update.args);
    }

    public Boolean update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        lastSql = "UPDATE " + table;
        try {
            return sqliteDatabase.update(table, values, whereClause, whereArgs) >= 0;
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * Deletes the record's row by its id; a record whose id is unset (0) stands for its whole table,
     * whose rows are all deleted.
     */
    public Boolean delete(Object entity) {
        TableInfo table = TableInfo.get(null, entity.getClass());
        Object id = table.idColumn.getValue(entity);
        WhereBuilder where = id == null || (id instanceof Number && ((Number) id).longValue() == 0) ? null
                : new WhereBuilder().where(table.idColumn.name, "=", id);
        SqlBuilder delete = SqlBuilder.buildDeleteSql(null, entity.getClass(), where);
        return run(delete.sql, delete.args);
    }

    public Boolean delete(Class<?> entityClass, String where) {
        SqlBuilder delete = SqlBuilder.buildDeleteSql(null, entityClass, (WhereBuilder) null);
        return run(where == null ? delete.sql : delete.sql + " WHERE " + where, delete.args);
    }

    public Boolean delete(String table, String where, String[] whereArgs) {
        lastSql = "DELETE FROM " + table;
        try {
            sqliteDatabase.delete(table, where, whereArgs);
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    private Boolean run(String sql, Object[] args) {
        lastSql = sql;
        try {
            sqliteDatabase.execSQL(sql, args);
            return true;
        } catch (SQLException e) {
            return false;
        }
    }
}
