package unnamed;

import android.database.Cursor;

import com.torrovik.common.data.annotation.Column;
import com.torrovik.common.data.annotation.Id;
import com.torrovik.common.data.annotation.Table;
import com.torrovik.common.data.annotation.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Table mapping of an entity class, read once from its annotations. Every instance field of a
 * storable type (primitives, their wrappers, String, byte[]) is a column unless it is static,
 * transient or marked Transient; fields of other types are skipped. The id is the field marked
 * Id, else a field named "id" or "_id". The older database layer's annotations (TableName,
 * PrimaryKey, ColumnName, DatabaseIgnore) mean the same as Table, Id, Column and Transient.
 */
public final class TableInfo {
    private static final HashMap<Class<?>, TableInfo> tables = new HashMap<Class<?>, TableInfo>();

    public final String tableName;
    public final ColumnInfo idColumn;
    /** All stored columns except the id, by column name. */
    public final LinkedHashMap<String, ColumnInfo> columns = new LinkedHashMap<String, ColumnInfo>();

    private TableInfo(Class<?> entityClass) {
        Table table = entityClass.getAnnotation(Table.class);
        TableName legacyTable = entityClass.getAnnotation(TableName.class);
        tableName = table != null ? table.name() : legacyTable != null ? either(legacyTable.name(), legacyTable.value())
                : entityClass.getName().replace('.', '_');
        ColumnInfo id = null;
        ColumnInfo namedId = null;
        for (Class<?> c = entityClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isAnnotationPresent(Transient.class)
                        || field.isAnnotationPresent(DatabaseIgnore.class) || ColumnInfo.sqlType(field.getType()) == null) {
                    continue;
                }
                ColumnInfo column = new ColumnInfo(field);
                if (field.isAnnotationPresent(Id.class) || field.isAnnotationPresent(PrimaryKey.class)) {
                    id = column;
                } else if (namedId == null && (field.getName().equals("id") || field.getName().equals("_id"))) {
                    namedId = column;
                } else if (!columns.containsKey(column.name)) {
                    columns.put(column.name, column);
                }
            }
        }
        if (id == null) {
            id = namedId;
        } else if (namedId != null && !columns.containsKey(namedId.name)) {
            columns.put(namedId.name, namedId);
        }
        if (id == null) {
            throw new IllegalArgumentException(entityClass + " has no id field");
        }
        idColumn = id;
    }

    /** A table known only by its name, as listed from a database. */
    TableInfo(String tableName) {
        this.tableName = tableName;
        this.idColumn = null;
    }

    public String getName() {
        return tableName;
    }

    /** The first of the two that is not empty. */
    static String either(String name, String value) {
        return name.length() > 0 ? name : value;
    }

    /**
     * @param db the database the table belongs to; the mapping itself is the same for every
     *            database, so it is cached per class
     */
    public static TableInfo get(DbManager db, Class<?> entityClass) {
        synchronized (tables) {
            TableInfo info = tables.get(entityClass);
            if (info == null) {
                info = new TableInfo(entityClass);
                tables.put(entityClass, info);
            }
            return info;
        }
    }

    /** Column by name, the id included; null when the class has no such column. */
    ColumnInfo column(String name) {
        return idColumn.name.equals(name) ? idColumn : columns.get(name);
    }

    /**
     * One stored field.
     */
    public static final class ColumnInfo {
        final Field field;
        final String name;
        final String defaultValue;

        ColumnInfo(Field field) {
            this.field = field;
            field.setAccessible(true);
            Column column = field.getAnnotation(Column.class);
            Id id = field.getAnnotation(Id.class);
            ColumnName legacyColumn = field.getAnnotation(ColumnName.class);
            PrimaryKey legacyId = field.getAnnotation(PrimaryKey.class);
            String columnName = column != null ? column.column() : id != null ? id.column()
                    : legacyColumn != null ? either(legacyColumn.name(), legacyColumn.value())
                    : legacyId != null ? either(legacyId.name(), legacyId.value()) : "";
            name = columnName.length() > 0 ? columnName : field.getName();
            defaultValue = column != null ? column.defaultValue() : legacyColumn != null ? legacyColumn.defaultValue() : "";
        }

        public String getName() {
            return name;
        }

        /** SQL type of a field type, or null when the type cannot be stored. */
        static String sqlType(Class<?> type) {
            if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                    || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                    || type == boolean.class || type == Boolean.class) {
                return "INTEGER";
            }
            if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
                return "REAL";
            }
            if (type == String.class || type == char.class || type == Character.class) {
                return "TEXT";
            }
            return type == byte[].class ? "BLOB" : null;
        }

        /** True for an int or long id, which the database numbers itself. */
        boolean isAutoIncrement() {
            Class<?> type = field.getType();
            return type == int.class || type == Integer.class || type == long.class || type == Long.class;
        }

        /** Field value as a bind argument: booleans become 1 or 0, chars a one-letter string. */
        Object getValue(Object entity) {
            try {
                Object value = field.get(entity);
                if (value instanceof Boolean) {
                    return ((Boolean) value) ? 1 : 0;
                }
                return value instanceof Character ? value.toString() : value;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Sets the field from a cursor column; a SQL NULL leaves primitives at their default. */
        void setValue(Object entity, Cursor cursor, int index) {
            Class<?> type = field.getType();
            if (cursor.isNull(index)) {
                if (type.isPrimitive()) {
                    return;
                }
                set(entity, null);
            } else if (type == int.class || type == Integer.class) {
                set(entity, cursor.getInt(index));
            } else if (type == long.class || type == Long.class) {
                set(entity, cursor.getLong(index));
            } else if (type == short.class || type == Short.class) {
                set(entity, cursor.getShort(index));
            } else if (type == byte.class || type == Byte.class) {
                set(entity, (byte) cursor.getInt(index));
            } else if (type == boolean.class || type == Boolean.class) {
                set(entity, cursor.getInt(index) != 0);
            } else if (type == float.class || type == Float.class) {
                set(entity, cursor.getFloat(index));
            } else if (type == double.class || type == Double.class) {
                set(entity, cursor.getDouble(index));
            } else if (type == char.class || type == Character.class) {
                String s = cursor.getString(index);
                if (s.length() > 0) {
                    set(entity, s.charAt(0));
                }
            } else if (type == String.class) {
                set(entity, cursor.getString(index));
            } else {
                set(entity, cursor.getBlob(index));
            }
        }

        private void set(Object entity, Object value) {
            try {
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
