package unnamed;

/**
 * SELECT over one entity class: optional column list, WHERE terms (values are passed as
 * arguments) and ascending order.
 */
public final class QueryBuilder {
    private final Class<?> entityClass;
    final WhereBuilder where = new WhereBuilder();
    String[] columns;
    String orderBy;

    private QueryBuilder(Class<?> entityClass) {
        this.entityClass = entityClass;
    }

    public static QueryBuilder create(Class<?> entityClass) {
        return new QueryBuilder(entityClass);
    }

    public static QueryBuilder from(Class<?> entityClass) {
        return new QueryBuilder(entityClass);
    }

    public static QueryBuilder forClass(Class<?> entityClass) {
        return new QueryBuilder(entityClass);
    }

    public Class<?> getEntityClass() {
        return entityClass;
    }

    public QueryBuilder where(String column, String op, Object value) {
        where.where(column, op, value);
        return this;
    }

    public QueryBuilder and(String column, String op, Object value) {
        where.and(column, op, value);
        return this;
    }

    public QueryBuilder or(String column, String op, Object value) {
        where.or(column, op, value);
        return this;
    }

    /** Orders the rows by the column, ascending. */
    public QueryBuilder orderBy(String column) {
        orderBy = column;
        return this;
    }

    public QueryBuilder sortBy(String column) {
        return orderBy(column);
    }

    /** Selects these expressions instead of every column, for DbManager.queryModel. */
    public QueryBuilder select(String[] columns) {
        this.columns = columns;
        return this;
    }

    String toSql(String tableName) {
        StringBuilder sql = new StringBuilder("SELECT ");
        if (columns == null || columns.length == 0) {
            sql.append('*');
        } else {
            for (int i = 0; i < columns.length; i++) {
                sql.append(i > 0 ? "," : "").append(columns[i]);
            }
        }
        sql.append(" FROM \"").append(tableName).append('"');
        String clause = where.toSql();
        if (clause.length() > 0) {
            sql.append(" WHERE ").append(clause);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY \"").append(orderBy).append('"');
        }
        return sql.toString();
    }
}
