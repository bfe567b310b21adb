package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates a database's tables the first time it is opened and upgrades an older one.
 */
public interface DbUpdateListener {
    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
