/*
 * SQLiteOpenHelper at schema version 2 whose create and upgrade hooks do nothing; the caller gives
 * the file name and creates its own tables after opening.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class GameAccDbHelper extends SQLiteOpenHelper {
    public GameAccDbHelper(final Context context, final String name) {
        super(context, name, null, 2);
    }

    @Override
    public final void onCreate(final SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int oldVersion, final int newVersion) {
    }
}
