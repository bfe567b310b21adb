package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The module database mobileguard7.db. Tables are made from annotated entity classes (see
 * TableInfo) the first time a class is used; an existing table gets any column it lacks added.
 * Every failure is thrown as a ServiceException.
 */
public final class DbManager {
    private static DbManager instance;

    public final SQLiteDatabase database;
    /** Tables already created or checked on this connection. */
    private final Set<String> checkedTables = Collections.synchronizedSet(new HashSet<String>());

    private DbManager(Context context) {
        // Version 2, as GameAccDbHelper opens the same file; tables are made on demand.
        database = new SQLiteOpenHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                "mobileguard7.db", null, 2) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static synchronized DbManager getInstance(Context context) {
        if (instance == null) {
            instance = new DbManager(context);
        }
        return instance;
    }

    /** Creates the table if needed and adds any column the existing table lacks. */
    public void createTable(Class<?> entityClass) throws ServiceException {
        TableInfo table = TableInfo.get(this, entityClass);
        if (checkedTables.contains(table.tableName)) {
            return;
        }
        try {
            database.execSQL(SqlBuilder.buildCreateTableSql(table).sql);
            Set<String> existing = new HashSet<String>();
            Cursor cursor = database.rawQuery("PRAGMA table_info(\"" + table.tableName + "\")", null);
            try {
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(cursor.getColumnIndex("name")));
                }
            } finally {
                cursor.close();
            }
            for (TableInfo.ColumnInfo column : table.columns.values()) {
                if (!existing.contains(column.name)) {
                    database.execSQL("ALTER TABLE \"" + table.tableName + "\" ADD COLUMN " + SqlBuilder.columnDefinition(column));
                }
            }
            checkedTables.add(table.tableName);
        } catch (SQLException e) {
            throw new ServiceException(e);
        }
    }

    public void createTableIfNotExist(Class<?> entityClass) throws ServiceException {
        createTable(entityClass);
    }

    public boolean tableExists(Class<?> entityClass) throws ServiceException {
        try {
            return DatabaseUtils.longForQuery(database, "SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?",
                    new String[] {TableInfo.get(this, entityClass).tableName}) > 0;
        } catch (SQLException e) {
            throw new ServiceException(e);
        }
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public void execute(SqlBuilder statement) throws ServiceException {
        try {
            database.execSQL(statement.sql, statement.args);
        } catch (SQLException e) {
            throw new ServiceException(e);
        }
    }

    /** Runs a read query; the caller closes the cursor. */
    public Cursor rawQuery(String sql) throws ServiceException {
        try {
            return database.rawQuery(sql, null);
        } catch (SQLException e) {
            throw new ServiceException(e);
        }
    }

    /**
     * Inserts the entity. An auto-increment id that is still 0 is left to the database and stays 0
     * in the entity, so one entity can be filled and inserted again as a new row.
     */
    public void insert(Object entity) throws ServiceException {
        createTable(entity.getClass());
        SqlBuilder insert = SqlBuilder.buildInsertSql(this, entity);
        try {
            SQLiteStatement statement = database.compileStatement(insert.sql);
            try {
                for (int i = 0; i < insert.args.length; i++) {
                    DatabaseUtils.bindObjectToProgram(statement, i + 1, insert.args[i]);
                }
                statement.executeInsert();
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            throw new ServiceException(e);
        }
    }

    public void save(Object entity) throws ServiceException {
        insert(entity);
    }

    /** Inserts all entities in one transaction. */
    public void insertAll(List<?> entities) throws ServiceException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        try {
            beginTransaction();
            for (Object entity : entities) {
                insert(entity);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void saveAll(List<?> entities) throws ServiceException {
        insertAll(entities);
    }

    /**
     * Updates the row with the entity's id.
     *
     * @param columns the columns to write; none means every column but the id
     */
    public void update(Object entity, String... columns) throws ServiceException {
        createTable(entity.getClass());
        execute(SqlBuilder.buildUpdateSql(this, entity, columns));
    }

    /** Writes every column but the id of the entity into the rows matching where. */
    public void update(Object entity, WhereBuilder where) throws ServiceException {
        updateColumn(entity, where);
    }

    /** Writes the given columns (none: all but the id) of the entity into the rows matching where. */
    public void updateColumn(Object entity, WhereBuilder where, String... columns) throws ServiceException {
        createTable(entity.getClass());
        execute(SqlBuilder.buildUpdateSql(this, entity, where, columns));
    }

    /**
     * Deletes the rows whose given columns equal the entity's values.
     *
     * @param columns the columns to match; none means the id
     */
    public void delete(Object entity, String... columns) throws ServiceException {
        createTable(entity.getClass());
        execute(SqlBuilder.buildDeleteSql(this, entity, columns));
    }

    /** Deletes the rows matching where; null deletes every row. */
    public void delete(Class<?> entityClass, WhereBuilder where) throws ServiceException {
        createTable(entityClass);
        execute(SqlBuilder.buildDeleteSql(this, entityClass, where));
    }

    public void deleteWhere(Class<?> entityClass, WhereBuilder where) throws ServiceException {
        delete(entityClass, where);
    }

    /** The entity with this id, or null. */
    public <T> T findById(Class<T> entityClass, Object id) throws ServiceException {
        return findFirst(QueryBuilder.from(entityClass).where(TableInfo.get(this, entityClass).idColumn.name, "=", id));
    }

    public <T> List<T> findAll(Class<T> entityClass) throws ServiceException {
        return query(QueryBuilder.from(entityClass));
    }

    public <T> List<T> queryAll(Class<T> entityClass) throws ServiceException {
        return query(QueryBuilder.from(entityClass));
    }

    /** All matching rows as entities; an empty list when none match. */
    @SuppressWarnings("unchecked")
    public <T> List<T> query(QueryBuilder query) throws ServiceException {
        Class<?> entityClass = query.getEntityClass();
        createTable(entityClass);
        TableInfo table = TableInfo.get(this, entityClass);
        List<T> result = new ArrayList<T>();
        try {
            Constructor<?> constructor = entityClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            Cursor cursor = database.rawQuery(query.toSql(table.tableName), query.where.stringArgs());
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
            throw new ServiceException(e);
        } catch (ReflectiveOperationException e) {
            throw new ServiceException(e);
        }
        return result;
    }

    public <T> List<T> find(QueryBuilder query) throws ServiceException {
        return query(query);
    }

    public <T> List<T> findAll(QueryBuilder query) throws ServiceException {
        return query(query);
    }

    /** The first matching row as an entity, or null. */
    public <T> T findFirst(QueryBuilder query) throws ServiceException {
        List<T> list = query(query);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T queryOne(QueryBuilder query) throws ServiceException {
        return findFirst(query);
    }

    /** The first row of a query with selected expressions, as strings by column name; null when empty. */
    public Row queryModel(QueryBuilder query) throws ServiceException {
        createTable(query.getEntityClass());
        try {
            Cursor cursor = database.rawQuery(query.toSql(TableInfo.get(this, query.getEntityClass()).tableName),
                    query.where.stringArgs());
            try {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                Row row = new Row();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.values.put(cursor.getColumnName(i), cursor.getString(i));
                }
                return row;
            } finally {
                cursor.close();
            }
        } catch (SQLException e) {
            throw new ServiceException(e);
        }
    }

    /** One result row of queryModel. */
    public static final class Row {
        public final HashMap<String, String> values = new HashMap<String, String>();
    }
}
