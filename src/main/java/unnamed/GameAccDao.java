/*
 * Process-wide store for the package names chosen for acceleration, kept in a gameName table of a
 * SQLite file opened through GameAccDbHelper. getInstance creates the single instance, and with it
 * the table, on first use. The query, add and remove methods are synchronized on that instance,
 * and each closes the database when done, so the next call reopens it through the helper.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;

import java.util.ArrayList;
import java.util.List;

public final class GameAccDao {
    private GameAccDbHelper dbHelper;
    /**
     * Raised and lowered inside one synchronized addPackage call, so it reads zero at the close
     * check.
     */
    private int openCount;
    private static GameAccDao instance;
    private final String tableName;

    private GameAccDao(final Context context) {
        super();
        this.tableName = "gameName";
        this.dbHelper = new GameAccDbHelper(context, "mobileguard7.db");
        // The table is created here because GameAccDbHelper.onCreate is empty; "if not exists"
        // keeps this harmless once the table exists.
        this.dbHelper.getWritableDatabase().execSQL("create table if not exists " +
                this.tableName + " (_id integer primary key autoincrement, " +
                "packName String not null);");
    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static GameAccDao getInstance(final Context context) {
        if (instance == null) {
            instance = new GameAccDao(context);
        }
        return instance;
    }

    public final synchronized List<String> queryPackageNames() {
        final List<String> list = new ArrayList<>();
        final SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
        Cursor c = null;
        try {
            // Column 1 of this projection is packName, which the loop below reads.
            c = readableDatabase.query(this.tableName, new String[]{"_id", "packName"}, null, null, null, null, null);
        } catch (Exception ignored) {
            // A failed query leaves the list empty
        }
        if (c != null) {
            while (c.moveToNext()) {
                list.add(c.getString(1));
            }
            c.close();
        }
        readableDatabase.close();
        return list;
    }

    public final synchronized void addPackage(final SoftEntity softEntity) {
        final SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        ++this.openCount;
        final ContentValues contentValues = new ContentValues();
        contentValues.put("packName", softEntity.getPackageName());
        writableDatabase.insert(this.tableName, null, contentValues);
        --this.openCount;
        if (this.openCount == 0) {
            writableDatabase.close();
        }
    }

    public final synchronized void removePackage(final String packageName) {
        final SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        writableDatabase.delete(this.tableName, "packName=?", new String[]{packageName});
        writableDatabase.close();
    }
}
