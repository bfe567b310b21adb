/*
 * A lazily created single access point to the VirusAppEntity table. The constructor makes sure the
 * table exists. Each insert, update, delete or lookup catches any exception and only prints it, so
 * callers get no error signal: a write may do nothing, and findByMd5 then returns null.
 */
package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.module.antivirus.entity.VirusAppEntity;

import java.util.List;

public final class VirusAppDao {
    private static VirusAppDao instance = null;
    protected DbManager dbManager;
    private VirusAppDao(Context context) {
        this.dbManager = DbManager.getInstance(context);

        try {
            // A failure to create the table is printed and construction still completes.
            this.dbManager.createTable(VirusAppEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static VirusAppDao getInstance() {
        // Built on the first call with AppManager's context, which must be set by then.
        if (instance == null) {
            instance = new VirusAppDao(AppManager.getInstance().context);
        }
        return instance;
    }

    public final void save(VirusAppEntity app){
        try {
            this.dbManager.insert(app);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void saveAll(List<VirusAppEntity> apps){
        try {
            this.dbManager.insertAll(apps);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void deleteAll(){
        try {
            this.dbManager.delete(VirusAppEntity.class, (Condition)null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * update and findByMd5 lock on this instance; save, saveAll and deleteAll do not.
     */
    public final synchronized void update(VirusAppEntity app){
        try {
            this.dbManager.update(app);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final synchronized VirusAppEntity findByMd5(VirusAppEntity app){
        try {
            // Looks up by the md5 field of the given entity and returns the first row found; only
            // app.md5 is read from the argument.
            return (VirusAppEntity)this.dbManager.findFirst(QueryBuilder.create(VirusAppEntity.class).where("md5", "=", app.md5));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
