/*
 * Generic data-access base that binds one entity class to the shared DbManager and wraps its
 * create, read, update and delete calls. The constructor finds the entity class from the
 * subclass's generic superclass and creates its table, so every later call can hand that class to
 * the manager. Each operation catches ServiceException and prints it: finders then return null and
 * writers do nothing. Batch update and delete run one statement per element inside a single
 * transaction that is ended in a finally block.
 */
package unnamed;

import android.content.Context;

import java.lang.reflect.ParameterizedType;
import java.util.List;

public abstract class BaseDao<T> {
    // 系统上下文,DAO的访问也是很频繁的,所以在基类中实现便于使用
    protected Context context;
    // 数据库连接
    public DbManager db;
    // 实体类型,由子类的泛型参数决定
    private final Class<T> entityClass;
    
    /**
     * Delegates to the two-argument constructor; that constructor never reads the byte argument.
     */
    public BaseDao(Context context) {
        this(context, (byte) 0);
    }

    public BaseDao(Context context, byte b) {
        this.context = context;
        db = DbManager.getInstance(this.context);
        // Works only when the runtime class itself extends BaseDao with a concrete type argument,
        // e.g. BlackListDao extends BaseDao<BlackListEntity> yields BlackListEntity.class; a raw,
        // generic or deeper subclass makes one of the casts throw ClassCastException.
        entityClass = (Class<T>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // 确保实体对应的表已创建
        try {
            // A failure is printed, not thrown, so construction always completes.
            this.db.createTableIfNotExist(entityClass);
        } catch (ServiceException e) {
            e.printStackTrace();
        }

    }
    
    /**
     * Returns null if the lookup throws; otherwise whatever the manager returns.
     */
    public final T findById(int id) {
        T entity = null;
        try {
            entity = db.findById(this.entityClass, id);
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public List<T> findAll() {
        try {
            return db.findAll(this.entityClass);
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        // Reached only after a ServiceException, so callers must handle null as well as an empty
        // list.
        return null;
    }
    /***
     * 保存一条记录数据
     * @param o
     */
    public void save(T o) {
        try {
            db.save(o);
        } catch (ServiceException e) {
            e.printStackTrace();
        }
    }
    /***
     * 保存多条记录数据
     * @param collection
     */
    public void saveAll(List<T> collection) {
        try {
            db.saveAll(collection);
        } catch (ServiceException e) {
            e.printStackTrace();
        }
    }
    
    public void update(T o) {
        try {
            db.update(o);
        } catch (ServiceException e) {
            e.printStackTrace();
        }
    }
    
    public final void updateAll(List<T> collection) {
        try {
            DbManager db = this.db;
            // A null or empty list does nothing; the table check uses the first element's runtime
            // class only, and a missing table skips the whole batch.
            if (collection != null && collection.size() != 0 && db.tableExists(collection.get(0).getClass())) {
                // 在一个事务中逐条执行
                try {
                    // An exception from any statement skips setTransactionSuccessful, while the
                    // finally still ends the transaction, so the batch is either marked successful
                    // as a whole or not at all.
                    db.beginTransaction();
                    for (T o : collection) {
                        db.execute(SqlBuilder.buildUpdateSql(db, o));
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        } catch (ServiceException e) {
            e.printStackTrace();
        }
    }
    
    public void clear() {
        try {
            // Unlike deleteAll, this issues one deleteWhere on the bound entity class with a null
            // Condition instead of per-object statements.
            db.deleteWhere(this.entityClass, (Condition)null);
        } catch (ServiceException e) {
            e.printStackTrace();
        }
    }
    
    public final void delete(T o) {
        try {
            // Passes an empty column array, the same value deleteAll uses when building its SQL.
            db.delete(o, new String[]{});
        } catch (ServiceException e) {
            e.printStackTrace();
        }
    }
    
    public final void deleteAll(List<T> collection) {
        try {
            DbManager db = this.db;
            String[] columns = new String[]{};
            if (collection != null && collection.size() != 0 && db.tableExists(collection.get(0).getClass())) {
                // 在一个事务中逐条执行
                try {
                    db.beginTransaction();
                    for (T o : collection) {
                        db.execute(SqlBuilder.buildDeleteSql(db, o, columns));
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        } catch (ServiceException e) {
            e.printStackTrace();
        }
    }
}
