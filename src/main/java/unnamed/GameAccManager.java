package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torrovik.mobileguard.toolkit.softManage.module.SoftEntry;

import java.util.List;

/**
 * The older accelerator's games: the package names in the "gameName" table of mobileguard7.db,
 * which the module version's GameAccDao keeps.
 */
public final class GameAccManager {
    private static GameAccManager instance;
    private final GameAccDao dao;
    private final GameAccDbHelper dbHelper;

    private GameAccManager(Context context) {
        dao = GameAccDao.getInstance(context);
        dbHelper = new GameAccDbHelper(context, "mobileguard7.db");
    }

    public static synchronized GameAccManager getInstance(Context context) {
        if (instance == null) {
            instance = new GameAccManager(context.getApplicationContext());
        }
        return instance;
    }

    public List<String> loadPackageNames() {
        return dao.queryPackageNames();
    }

    public synchronized void addGame(SoftEntry entry) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("packName", entry.packageName);
        db.insert("gameName", null, values);
        db.close();
    }

    public void removeGame(String packageName) {
        dao.removePackage(packageName);
    }
}
