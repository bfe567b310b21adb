/*
 * Singleton DAO over the call-spam log, adding queries by number and by read state and a retention
 * purge. findAll returns rows sorted on date_time, and deleteExpired reads the retention choice
 * through HarassSettings using the context stored by BaseDao.
 */
package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.module.harass.entity.CallSpamEntity;

import java.util.List;

public final class CallSpamDao extends BaseDao<CallSpamEntity> {
    private static CallSpamDao instance;

    private CallSpamDao(Context context) {
        super(context);
    }

    // 简单的单例模式
    public static CallSpamDao getInstance(Context context) {
        if (null == instance && null == context) {
            throw new IllegalArgumentException("Argument context can't be null!!!");
        }
        if (null == instance) {
            instance = new CallSpamDao(context);
        }
        return instance;
    }

    @Override
    public final List<CallSpamEntity> findAll() {
        try {
            // Overrides the base findAll so the list comes back sorted on date_time; null on
            // failure.
            return db.find(QueryBuilder.from(CallSpamEntity.class).orderBy("date_time"));
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public final List<CallSpamEntity> findByNumber(String phoneNumber) {
        try {
            QueryBuilder qb = QueryBuilder.from(CallSpamEntity.class);
            qb.where("phone_number", "=", phoneNumber);
            
            // As in BlackListDao the numeric form is also matched, but here the number is not
            // normalised first; a non-numeric value only prints the parse error.
            try {
                long value = Long.parseLong(phoneNumber);
                qb.or("phone_number", "=", value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            return db.find(qb);
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    public final List<CallSpamEntity> findByReadState(ReadState readState) {
        try {
            QueryBuilder qb = QueryBuilder.from(CallSpamEntity.class);
            // read_state is matched both as the integer code and as its decimal string, covering
            // rows stored either way.
            qb.where("read_state", "=", readState.code);
            qb.or("read_state", "=", Integer.toString(readState.code));
            return db.find(qb);
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void deleteExpired() {
        // The cutoff counts back from today's midnight, not from now: setting 0 subtracts 60 ×
        // 86,400,000 = 5,184,000,000 ms; the l suffixes keep this in long, since 180 days is
        // 15,552,000,000 ms and would overflow int.
        long time = DateUtil.getTodayMidnight().getTime();
        switch (HarassSettings.getInstance(context).getLogKeep()) {
        case 0:
            // 保留 60 天
            time -= 60l * 86400l * 1000l;
            break;
        case 1:
            // 保留 180 天
            time -= 180l * 86400l * 1000l;
            break;
        // Any other stored value keeps every record and deletes nothing.
        default:
            return;
        }

        try {
            // Rows whose date_time is strictly less than the cutoff, in epoch milliseconds from
            // Date.getTime, are deleted.
            Condition condition = Condition.create("date_time", "<", time);
            db.deleteWhere(CallSpamEntity.class, condition);
        } catch (ServiceException e) {
            e.printStackTrace();
        }
    }
}
