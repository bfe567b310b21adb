/*
 * Loader for GameAccShortcutActivity. Off the UI thread it reads stored package names from the
 * GameAccDao singleton and loads a SoftEntity for each one through SoftwareManagerApi. Back on the
 * UI thread it hides the loading view, stores the list on the activity, attaches a new
 * GameAccShortcutAdapter, and shows either the list or the empty view.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.torrovik.mobileguard.module.softwaremanager.model.SoftwareManagerApi;
import com.torrovik.mobileguard.plugin.gameacc.GameAccShortcutActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GameAccShortcutLoadTask extends AsyncTask {
    final GameAccShortcutActivity activity;

    public GameAccShortcutLoadTask(final GameAccShortcutActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        final List<String> queryPackageNames = GameAccDao.getInstance(this.activity).queryPackageNames();
        final SoftwareManagerApi softwareManagerApi = new SoftwareManagerApi(null, activity);
        final ArrayList list = new ArrayList();
        if (queryPackageNames.size() != 0) {
            final Iterator iterator = queryPackageNames.iterator();
            while (iterator.hasNext()) {
                list.add(softwareManagerApi.loadSoftEntity((String)iterator.next()));
            }
        }
        return list;
    }

    @Override
    protected final void onPostExecute(final Object result) {
        final ArrayList list = (ArrayList)result;
        GameAccShortcutActivity.getLoadingView(this.activity).setVisibility(View.GONE);
        // The list has to be stored before the adapter is attached, because the adapter reads it
        // through getApps for every count and bind.
        GameAccShortcutActivity.setApps(this.activity, list);
        GameAccShortcutActivity.setAdapter(this.activity, new GameAccShortcutAdapter(this.activity));
        GameAccShortcutActivity.getAppListView(this.activity).setAdapter(GameAccShortcutActivity.getAdapter(this.activity));
        // Only one of the empty view and the list is made visible here; the other keeps the
        // visibility it already had.
        if (GameAccShortcutActivity.getApps(this.activity).size() == 0) {
            GameAccShortcutActivity.getEmptyView(this.activity).setVisibility(View.VISIBLE);
        }
        else {
            GameAccShortcutActivity.getAppListView(this.activity).setVisibility(View.VISIBLE);
        }
        super.onPostExecute(result);
    }
}
