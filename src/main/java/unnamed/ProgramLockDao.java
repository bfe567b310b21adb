/*
 * Singleton data access for locked-program entries. It inserts, updates and deletes through the
 * base query DAO and reads every locked package name from the lockprogram table.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.torrovik.mobileguard.module.programlock.entity.ProgramLockEntity;

import java.util.HashSet;

public final class ProgramLockDao extends QueryBuilderDao<ProgramLockEntity>{
    private static ProgramLockDao instance;

    @Override
    public final void insert(ProgramLockEntity entity) {
        super.insert(entity);
    }

    /**
     * Sets the package name on the passed entity before inserting, so the caller's object is
     * changed.
     */
    public final void insertForPackage(String packageName,ProgramLockEntity entity){
        entity.setPackageName(packageName);
        super.insert(entity);
    }

    @Override
    public final void update(ProgramLockEntity entity) {
        super.update(entity);
    }

    /**
     * Removes the app from the lock list.
     */
    public final void delete(ProgramLockEntity entity) {
        // A ServiceException is printed and not rethrown, so the caller gets no signal that the
        // delete did not happen.
        try {
            db.delete(entity);
        } catch (ServiceException e) {
            e.printStackTrace();
        }
    }

    private ProgramLockDao(Context context) {
        super(context);
    }

    public static ProgramLockDao getInstance(Context context) {
		// A null context is accepted once the instance exists. Later calls ignore their context
		// and keep the first caller's.
		if (instance == null && context == null) {
			throw new IllegalArgumentException("Argument context can\'t be null!!!");
		}
		if (instance == null) {
			instance = new ProgramLockDao(context);
		}
		return instance;
	}
    
    public final HashSet<String> getLockedPackageNames(){
        HashSet<String> names = new HashSet<String>();
        Cursor cursor = null;
        try{
            // Names go into a set, so duplicate rows appear once. On a ServiceException, the names
            // read so far are returned, possibly none.
            cursor = super.db.rawQuery("select packageName from lockprogram");
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
            return names;
        } catch (ServiceException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return names;
    }

}
