package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * Opens a database of the older database layer in the app's database folder. One open helper is
 * kept per database name, so every builder of a name shares one connection; the config's listener
 * creates the tables on the first open and upgrades an older version.
 */
public final class DbBuilder {
    private static final HashMap<String, SQLiteOpenHelper> helpers = new HashMap<String, SQLiteOpenHelper>();
    private final SQLiteOpenHelper helper;

    private DbBuilder(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * @param external kept for the callers, which pass false: the database is the app's own
     */
    public static DbBuilder build(Context context, final DbConfig config, boolean external) {
        synchronized (helpers) {
            SQLiteOpenHelper helper = helpers.get(config.name);
            if (helper == null) {
                helper = new SQLiteOpenHelper(context.getApplicationContext(), config.name, null, config.version) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                        config.listener.onCreate(db);
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                        config.listener.onUpgrade(db, oldVersion, newVersion);
                    }
                };
                helpers.put(config.name, helper);
            }
            return new DbBuilder(helper);
        }
    }

    /** Opens the database, which creates or upgrades its tables. */
    public void createTables() {
        helper.getWritableDatabase();
    }

    public DbAccess get() {
        return new DbAccess(helper.getWritableDatabase());
    }
}
