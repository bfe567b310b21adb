package unnamed;

import com.torrovik.mobileguard.toolkit.gameacc.GameAccAddActivity;
import com.torrovik.mobileguard.toolkit.softManage.module.SoftEntry;

import java.util.ArrayList;

/** An app found for the add screen joins its list (made on the first one). */
public final class SoftFoundRunnable implements Runnable {
    private final GameAccAddActivity activity;
    private final SoftEntry entry;

    public SoftFoundRunnable(GameAccAddActivity activity, SoftEntry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public void run() {
        GameAccAdapter adapter = GameAccAddActivity.getAdapter(activity);
        if (adapter == null) {
            adapter = new GameAccAdapter(activity, new ArrayList<SoftEntry>(), activity);
            GameAccAddActivity.setAdapter(activity, adapter);
            GameAccAddActivity.getAppListView(activity).setAdapter(adapter);
        }
        adapter.add(entry);
    }
}
