package unnamed;

import com.torrovik.mobileguard.toolkit.gameacc.GameAccMainActivity;
import com.torrovik.mobileguard.toolkit.softManage.module.SoftEntry;

import java.util.List;

/** A game deleted from the accelerator's list leaves it and the store. */
public final class GameAccDeleteListener implements SwipeDeleteListener {
    private final GameAccMainActivity activity;

    public GameAccDeleteListener(GameAccMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDelete(int position) {
        List<SoftEntry> games = GameAccMainActivity.getDataList(activity);
        GameAccMainActivity.getManager(activity).removeGame(games.remove(position).packageName);
        GameAccMainActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
