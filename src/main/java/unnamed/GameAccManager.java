package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;
import com.torrovik.mobileguard.toolkit.softManage.module.SoftEntry;

import java.util.List;

/**
 * The older accelerator's games: the package names in the "gameName" table of mobileguard7.db,
 * which the module version's GameAccDao keeps.
 */
public final class GameAccManager {
    private static GameAccManager instance;
    private final GameAccDao dao;

    private GameAccManager(Context context) {
        dao = GameAccDao.getInstance(context);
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

    public void addGame(SoftEntry entry) {
        SoftEntity game = new SoftEntity();
        game.packageName = entry.packageName;
        dao.addPackage(game);
    }

    public void removeGame(String packageName) {
        dao.removePackage(packageName);
    }
}
