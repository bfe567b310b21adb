package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.dal.DatabaseHelper;
import com.torrovik.mobileguard.traffic.entity.SafereAppTrafficRecordEntity;

import java.util.List;

/**
 * The safety report's per-app traffic records (traffic_app_record of mobileguard2.db), written
 * through dao.
 */
public final class AppTrafficDal {
    private static AppTrafficDal instance;
    public final DatabaseHelper dao;

    private AppTrafficDal(Context context) {
        dao = DatabaseHelper.getInstance(context);
    }

    /** The apps' records of the days from start to end. */
    public List<SafereAppTrafficRecordEntity> getByInterval(long start, long end) {
        return dao.query(SafereAppTrafficRecordEntity.class, "date>=" + start + " AND date<=" + end, "date");
    }

    public static synchronized AppTrafficDal getInstance(Context context) {
        if (instance == null) {
            instance = new AppTrafficDal(context.getApplicationContext());
        }
        return instance;
    }
}
