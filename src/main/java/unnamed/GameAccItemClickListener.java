package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torrovik.mobileguard.toolkit.gameacc.GameAccMainActivity;
import com.torrovik.mobileguard.toolkit.softManage.module.SoftEntry;

/** A tap on a game starts it. */
public final class GameAccItemClickListener implements AdapterView.OnItemClickListener {
    private final GameAccMainActivity activity;

    public GameAccItemClickListener(GameAccMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SoftEntry game = (SoftEntry) parent.getItemAtPosition(position);
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(game.packageName);
        if (launch != null) {
            activity.startActivity(launch);
        }
    }
}
