package unnamed;

import android.view.View;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.toolkit.gameacc.GameAccAddActivity;

/** The title bar of GameAccAddActivity: its back button closes the screen. */
public final class GameAccAddBackListener implements View.OnClickListener {
    private final GameAccAddActivity activity;

    public GameAccAddBackListener(GameAccAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tb_leftbtn) {
            activity.finish();
        }
    }
}
