package unnamed;

/**
 * The CREATE TABLE statement of a record class of the older database layer.
 */
public final class TableSql {
    public static String createSql(Class<?> entityClass) throws DbTableException {
        try {
            return SqlBuilder.buildCreateTableSql(TableInfo.get(null, entityClass)).sql;
        } catch (IllegalArgumentException e) {
            throw new DbTableException(e);
        }
    }
}
