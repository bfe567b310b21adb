/*
 * Singleton DAO for number remarks, each row tying a phone number to a mark reason. Besides
 * BaseDao's operations it lists remarks by date, finds unsynced rows, and runs grouped raw SQL
 * over number_remark that turns mark_reason codes into CallCategory descriptions, using the
 * user_defined_type text for the Other category. The phone number goes into that SQL as a quoted
 * literal after its single quotes are doubled.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.torrovik.mobileguard.module.harass.entity.NumberRemarkEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 号码标记数据库操作类。
 * 
 */
public final class NumberRemarkDao extends BaseDao<NumberRemarkEntity> {
    private static NumberRemarkDao instance;

    private NumberRemarkDao(Context context) {
        super(context);
    }

    // 简单的单例模式
    public static NumberRemarkDao getInstance(Context context) {
        // Unlike the blacklist and keyword DAOs the null check sits inside the first-use branch;
        // the result is the same: only the first call needs a context.
        if (null == instance) {
            if (null == context) {
                throw new IllegalArgumentException("Argument context can't be null!!!");
            }
            instance = new NumberRemarkDao(context);
        }
        return instance;
    }

    @Override
    public final List<NumberRemarkEntity> findAll() {
        try {
            QueryBuilder qb = QueryBuilder.from(NumberRemarkEntity.class);
            // Sorted on the date column; null on failure, which getPhoneNumbers turns into an
            // empty list.
            qb.orderBy("date");
            return db.find(qb);
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 转义 SQL 字符串字面量中的单引号
    private static String escapeSql(String value) {
        // Doubling each quote keeps the value inside the literal, e.g. a'b becomes a''b; a null
        // number stays null and string concatenation then writes the text null.
        return value == null ? null : value.replace("'", "''");
    }

    public final String[] getMarkReasons(String phoneNumber) {
        // Groups rows by reason and custom type, counts each group, and keeps only the largest via
        // order by reason_num desc limit 1; among equal counts SQLite picks which one comes first.
        String sql = "select mark_reason,count(mark_reason) as reason_num,user_defined_type from number_remark where phone_number='" + escapeSql(phoneNumber) + "' group by mark_reason,user_defined_type order by reason_num desc limit 1";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql);
            // With limit 1 the body runs at most once and returns on its first row; no rows leads
            // to the null return below.
            while (cursor.moveToNext()) {
                String markedReason = null;
                int num = cursor.getInt(0);
                // The count is returned as a decimal string, e.g. 3 becomes "3".
                String count = cursor.getInt(1) + "";
                CallCategory[] categories = CallCategory.values();
                int other = CallCategory.Other.code;
                // Every category is visited and later hits overwrite earlier ones: the Other entry
                // always sets the custom text from column 2 and the category whose code equals
                // mark_reason sets its description, so the result is whichever of those two comes
                // later in CallCategory.values().
                for (int i = 0; i < categories.length; i++) {
                    if (categories[i].code == other) {
                        markedReason = cursor.getString(2);
                    } else if (categories[i].code == num) {
                        markedReason = categories[i].description;
                    }
                }
                return new String[] { markedReason, count };
            }
        } catch (ServiceException e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return null;
    }

    public final List<NumberRemarkEntity> getUnsynced() {
        try {
            QueryBuilder qb = QueryBuilder.from(NumberRemarkEntity.class);
            // Unsynced means is_synced equals 0.
            qb.where("is_synced", "=", 0);
            return db.find(qb);
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final Set<Object[]> getReasonCounts(String phoneNumber) {
        // Same grouping as getMarkReasons without the limit, so every reason and custom-type pair
        // yields one entry.
        String sql = "select mark_reason,count(mark_reason) as reason_num,user_defined_type from number_remark where phone_number='" + escapeSql(phoneNumber) + "' group by mark_reason, user_defined_type order by reason_num desc";
        Cursor cursor = null;
        // A HashSet of arrays hashes by identity, so each row adds its own element and iteration
        // does not follow the SQL order.
        Set<Object[]> data = new HashSet<Object[]>();
        try {
            cursor = db.rawQuery(sql);
            while (cursor.moveToNext()) {
                Object[] obj = new Object[2];
                int num = cursor.getInt(0);
                int count = cursor.getInt(1);
                CallCategory[] categories = CallCategory.values();
                int other = CallCategory.Other.code;
                // Only the category whose code equals mark_reason is used: Other takes the
                // user_defined_type text, others their description, and a code with no category
                // leaves obj[0] null.
                for (int i = 0; i < categories.length; i++) {
                    if (categories[i].code == num) {
                        if (categories[i].code != other) {
                            obj[0] = categories[i].description;
                        } else {
                            obj[0] = cursor.getString(cursor.getColumnIndex("user_defined_type"));
                        }
                    }
                }
                // obj[1] holds the count as an Integer.
                obj[1] = count;
                data.add(obj);
            }
        } catch (ServiceException e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * One entry per remark in findAll's date order, so a number marked several times appears
     * several times.
     */
    public final List<String> getPhoneNumbers() {
        List<String> phoneNumbers = new ArrayList<String>();
        List<NumberRemarkEntity> entities = findAll();
        if (null == entities) {
            return phoneNumbers;
        }
        for (NumberRemarkEntity entity : entities) {
            phoneNumbers.add(entity.getPhoneNumber());
        }
        return phoneNumbers;
    }
}
