package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One SQL statement with its bind arguments, built from an entity's table mapping. Values are
 * always bound, never written into the SQL text.
 */
public final class SqlBuilder {
    final String sql;
    final Object[] args;

    private SqlBuilder(String sql, List<Object> args) {
        this.sql = sql;
        this.args = args.toArray();
    }

    static SqlBuilder buildCreateTableSql(TableInfo table) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.tableName).append("\" (");
        TableInfo.ColumnInfo id = table.idColumn;
        sql.append('"').append(id.name).append("\" ").append(TableInfo.ColumnInfo.sqlType(id.field.getType()))
                .append(id.isAutoIncrement() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
        for (TableInfo.ColumnInfo column : table.columns.values()) {
            sql.append(", ").append(columnDefinition(column));
        }
        return new SqlBuilder(sql.append(')').toString(), new ArrayList<Object>());
    }

    /** "name TYPE [DEFAULT value]"; a numeric default is written as a number, others quoted. */
    static String columnDefinition(TableInfo.ColumnInfo column) {
        StringBuilder sql = new StringBuilder().append('"').append(column.name).append("\" ")
                .append(TableInfo.ColumnInfo.sqlType(column.field.getType()));
        if (column.defaultValue.length() > 0) {
            sql.append(" DEFAULT ");
            if (column.defaultValue.matches("-?\\d+(\\.\\d+)?")) {
                sql.append(column.defaultValue);
            } else {
                sql.append('\'').append(column.defaultValue.replace("'", "''")).append('\'');
            }
        }
        return sql.toString();
    }

    /** INSERT of every column; an auto-increment id still at 0 is left for the database to set. */
    static SqlBuilder buildInsertSql(DbManager db, Object entity) {
        TableInfo table = TableInfo.get(db, entity.getClass());
        List<TableInfo.ColumnInfo> columns = new ArrayList<TableInfo.ColumnInfo>(table.columns.values());
        Object id = table.idColumn.getValue(entity);
        if (!table.idColumn.isAutoIncrement() || (id != null && ((Number) id).longValue() != 0)) {
            columns.add(0, table.idColumn);
        }
        StringBuilder sql = new StringBuilder("INSERT INTO \"").append(table.tableName).append("\" (");
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        for (TableInfo.ColumnInfo column : columns) {
            sql.append(args.isEmpty() ? "" : ",").append('"').append(column.name).append('"');
            marks.append(args.isEmpty() ? "?" : ",?");
            args.add(column.getValue(entity));
        }
        return new SqlBuilder(sql.append(") VALUES (").append(marks).append(')').toString(), args);
    }

    /**
     * UPDATE of the row with the entity's id.
     *
     * @param columns the columns to write; none means every column but the id
     */
    public static SqlBuilder buildUpdateSql(DbManager db, Object entity, String... columns) {
        TableInfo table = TableInfo.get(db, entity.getClass());
        WhereBuilder where = new WhereBuilder().where(table.idColumn.name, "=", table.idColumn.getValue(entity));
        return buildUpdateSql(db, entity, where, columns);
    }

    /**
     * UPDATE of the rows matching where.
     *
     * @param columns the columns to write; none means every column but the id
     */
    static SqlBuilder buildUpdateSql(DbManager db, Object entity, WhereBuilder where, String... columns) {
        TableInfo table = TableInfo.get(db, entity.getClass());
        Collection<TableInfo.ColumnInfo> set = columns(table, columns, table.columns.values());
        StringBuilder sql = new StringBuilder("UPDATE \"").append(table.tableName).append("\" SET ");
        List<Object> args = new ArrayList<Object>();
        for (TableInfo.ColumnInfo column : set) {
            sql.append(args.isEmpty() ? "\"" : ",\"").append(column.name).append("\"=?");
            args.add(column.getValue(entity));
        }
        appendWhere(sql, args, where);
        return new SqlBuilder(sql.toString(), args);
    }

    /**
     * DELETE of the rows whose given columns equal the entity's values.
     *
     * @param columns the columns to match; none means the id
     */
    public static SqlBuilder buildDeleteSql(DbManager db, Object entity, String[] columns) {
        TableInfo table = TableInfo.get(db, entity.getClass());
        List<TableInfo.ColumnInfo> idOnly = new ArrayList<TableInfo.ColumnInfo>();
        idOnly.add(table.idColumn);
        WhereBuilder where = new WhereBuilder();
        for (TableInfo.ColumnInfo column : columns(table, columns, idOnly)) {
            where.where(column.name, "=", column.getValue(entity));
        }
        return buildDeleteSql(db, entity.getClass(), where);
    }

    /** DELETE of the rows matching where; a null or empty where deletes every row. */
    static SqlBuilder buildDeleteSql(DbManager db, Class<?> entityClass, WhereBuilder where) {
        StringBuilder sql = new StringBuilder("DELETE FROM \"").append(TableInfo.get(db, entityClass).tableName).append('"');
        List<Object> args = new ArrayList<Object>();
        appendWhere(sql, args, where);
        return new SqlBuilder(sql.toString(), args);
    }

    private static Collection<TableInfo.ColumnInfo> columns(TableInfo table, String[] names,
            Collection<TableInfo.ColumnInfo> all) {
        if (names == null || names.length == 0) {
            return all;
        }
        List<TableInfo.ColumnInfo> out = new ArrayList<TableInfo.ColumnInfo>();
        for (String name : names) {
            TableInfo.ColumnInfo column = table.column(name);
            if (column == null) {
                throw new IllegalArgumentException("no column " + name + " in " + table.tableName);
            }
            out.add(column);
        }
        return out;
    }

    private static void appendWhere(StringBuilder sql, List<Object> args, WhereBuilder where) {
        if (where != null && where.toSql().length() > 0) {
            sql.append(" WHERE ").append(where.toSql());
            args.addAll(where.args);
        }
    }
}
