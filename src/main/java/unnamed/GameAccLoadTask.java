/*
 * Background loader for GameAccMainActivity. doInBackground reads the stored package names from
 * the activity's store and turns each one into a SoftEntity through SoftwareManagerApi.
 * onPostExecute runs on the UI thread, installs that list with a display-only GameAccAppAdapter,
 * and then shows either the list with a count title or the activity's empty state.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;
import com.torrovik.mobileguard.module.softwaremanager.model.SoftwareManagerApi;
import com.torrovik.mobileguard.plugin.gameacc.GameAccMainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GameAccLoadTask extends AsyncTask {
    final GameAccMainActivity activity;

    public GameAccLoadTask(final GameAccMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        final List<String> queryPackageNames = GameAccMainActivity.getStore(this.activity).queryPackageNames();
        final SoftwareManagerApi softwareManagerApi = new SoftwareManagerApi(null, activity);
        final ArrayList list = new ArrayList();
        // An empty store gives an empty list, which onPostExecute treats as the empty state.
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
        GameAccMainActivity.setGameList(this.activity, (ArrayList<SoftEntity>)list);
        final int size = GameAccMainActivity.getGameList(this.activity).size();
        // Passing a null DAO makes the adapter hide its add buttons, so this screen only lists
        // games.
        GameAccMainActivity.setAdapter(this.activity, new GameAccAppAdapter(this.activity, GameAccMainActivity.getGameList(this.activity), null));
        GameAccMainActivity.getGameListView(this.activity).setAdapter(GameAccMainActivity.getAdapter(this.activity));
        if (size > 0) {
            GameAccMainActivity.getTitleText(this.activity).setVisibility(View.VISIBLE);
            GameAccMainActivity.getGameListView(this.activity).setVisibility(View.VISIBLE);
            GameAccMainActivity.getLoadingView(this.activity).setVisibility(View.GONE);
            GameAccMainActivity.getDividerView(this.activity).setVisibility(View.VISIBLE);
            // The count is passed to the game_will_speed format string as text; for example, three
            // games give the argument "3".
            final String format = String.format(this.activity.getResources().getString(R.string.game_will_speed), String.valueOf(size));
            GameAccMainActivity.getTitleText(this.activity).setText(format);
        }
        else {
            // With zero entries, showEmptyState handles the view changes instead.
            GameAccMainActivity.showEmptyState(this.activity);
        }
        super.onPostExecute(result);
    }
}
