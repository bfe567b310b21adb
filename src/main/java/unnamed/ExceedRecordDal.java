package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.dal.DatabaseHelper;
import com.torrovik.mobileguard.traffic.entity.SafereExceedPackageRecordEntity;

import java.util.List;

/**
 * The records of traffic over the limits (traffic_exceed_package_record of mobileguard2.db).
 */
public final class ExceedRecordDal {
    private final DatabaseHelper helper;

    ExceedRecordDal(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    public void insert(SafereExceedPackageRecordEntity record) {
        helper.insert(record);
    }

    /** The records stamped from start to end, of every kind. */
    public List<SafereExceedPackageRecordEntity> getByInterval(long start, long end) {
        return helper.query(SafereExceedPackageRecordEntity.class, "timestamp>=" + start + " AND timestamp<=" + end, "timestamp");
    }

    /** The records of a kind (flag: 1 day, 2 month, 3 period end) stamped from start to end. */
    public List<SafereExceedPackageRecordEntity> getByIntervalOfFlag(long start, long end, int flag) {
        return helper.query(SafereExceedPackageRecordEntity.class,
                "flag=" + flag + " AND timestamp>=" + start + " AND timestamp<=" + end, "timestamp");
    }
}
