/*
 * A generic data-access base that learns its entity type from the subclass's generic superclass,
 * creates that table on construction, and passes queries, inserts, updates, deletes and a row
 * count to a shared DbManager. Most methods catch ServiceException and print it, so failures show
 * up as null results, a zero count or a silent no-op instead of an exception.
 */
package unnamed;

import android.content.Context;

import java.lang.reflect.ParameterizedType;
import java.util.List;

public class QueryBuilderDao<T> {
    protected Context context;
    protected DbManager db;
    private final Class<T> entityClass;

    /**
     * @param context
     *            安卓上下文
     */
    @SuppressWarnings("unchecked")
    public QueryBuilderDao(Context context) {
        this.context = context;
        this.db = DbManager.getInstance(context);
        // Works only for a subclass declared with a concrete type argument, such as UserDao
        // extends QueryBuilderDao<User>; a direct new QueryBuilderDao<User>(ctx) has Object as its
        // generic superclass, so this cast throws ClassCastException.
        this.entityClass = (Class<T>) ((ParameterizedType) this.getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];

        try {
            this.db.createTable(this.entityClass);
        } catch (ServiceException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据查询条件查询数据
     * 
     * @param queryBuilder
     *            查询条件
     * @return 数据，或者null
     */
    @SuppressWarnings("unchecked")
    public final T queryOne(QueryBuilder queryBuilder) {
        T result = null;
        try {
            // Unchecked cast: the builder must target the same entity class as T, or the
            // ClassCastException appears later at the caller.
            result = (T) db.queryOne(queryBuilder);
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 查询所有数据
     * 
     * @return 数据集合，或者null
     */
    public final List<T> queryAll() {
        List<T> results = null;
        try {
            results = db.queryAll(this.entityClass);
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * 插入一条数据
     * 
     * @param data
     *            数据
     */
    public void insert(T data) {
        try {
            this.db.insert(data);
        } catch (ServiceException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除指定表中的全部数据
     * 
     * @param tableName
     *            表名
     */
    public final void deleteWhere(String tableName) {
        // Passing null as the where clause removes every row of the named table, which need not be
        // this DAO's table; no ServiceException handling applies here.
        db.database.delete(tableName, null, null);
    }

    /**
     * 统计记录数
     * 
     * @return 记录数，表不存在或出错时为0
     */
    public long count2() {
        long count;
        try {
            QueryBuilder query = QueryBuilder.forClass(entityClass);
            Class<?> queriedClass = query.getEntityClass();
            // Returns 0 without querying when the table is absent; otherwise it selects
            // count(idColumn) aliased as count and parses that value from the model's values map.
            count = !db.tableExists(queriedClass) ? 0L
                    : Long.valueOf(db.queryModel(query.select(new String[] {
                            "count(" + TableInfo.get(db, queriedClass).idColumn.getName() + ") as count" }))
                            .values.get("count")).longValue();
        } catch (ServiceException e) {
            e.printStackTrace();
            count = 0;
        }
        return count;
    }

    /**
     * 更新一条数据
     * 
     * @param data
     *            数据
     */
    public void update(T data) {
        try {
            this.db.update(data);
        } catch (ServiceException e) {
            e.printStackTrace();
        }
    }
}
