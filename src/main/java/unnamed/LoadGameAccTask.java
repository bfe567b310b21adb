package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.torrovik.mobileguard.toolkit.gameacc.GameAccMainActivity;
import com.torrovik.mobileguard.toolkit.softManage.module.SoftEntry;
import com.torrovik.mobileguard.toolkit.softManage.ui.SoftManagerApi;

import java.util.ArrayList;
import java.util.List;

/** Loads the accelerator's games that are still installed, then lists them. */
public final class LoadGameAccTask extends AsyncTask<Void, Void, List<SoftEntry>> {
    private final GameAccMainActivity activity;

    public LoadGameAccTask(GameAccMainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<SoftEntry> doInBackground(Void... params) {
        List<SoftEntry> games = new ArrayList<SoftEntry>();
        for (String packageName : GameAccMainActivity.getManager(activity).loadPackageNames()) {
            SoftEntry entry = new SoftManagerApi(activity, null).getEntry(packageName);
            if (entry != null) {
                games.add(entry);
            }
        }
        return games;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(List<SoftEntry> games) {
        ArrayList<SoftEntry> list = GameAccMainActivity.getDataList(activity);
        list.addAll(0, games);
        GameAccAdapter adapter = new GameAccAdapter(activity, list, null);
        GameAccMainActivity.setAdapter(activity, adapter);
        GameAccMainActivity.getListView(activity).setAdapter(adapter);
        GameAccMainActivity.getLoadingView(activity).setVisibility(View.GONE);
    }
}
