package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.traffic.entity.SafereExceedPackageRecordEntity;

/**
 * Keeps the records of traffic over the limits for the safety report.
 */
public final class ExceedDataManager {
    private static ExceedDataManager instance;
    public final ExceedRecordDal recordDal;

    private ExceedDataManager(Context context) {
        recordDal = new ExceedRecordDal(context);
    }

    public static synchronized ExceedDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new ExceedDataManager(context.getApplicationContext());
        }
        return instance;
    }

    public void insert(SafereExceedPackageRecordEntity record) {
        recordDal.insert(record);
    }
}
