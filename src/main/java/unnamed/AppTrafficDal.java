package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.dal.DatabaseHelper;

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

    public static synchronized AppTrafficDal getInstance(Context context) {
        if (instance == null) {
            instance = new AppTrafficDal(context.getApplicationContext());
        }
        return instance;
    }
}
