package unnamed;

import android.view.View;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.toolkit.gameacc.GameAccMainActivity;

/** The title bar of GameAccMainActivity: its back button closes the screen. */
public final class GameAccMainBackListener implements View.OnClickListener {
    private final GameAccMainActivity activity;

    public GameAccMainBackListener(GameAccMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tb_leftbtn) {
            activity.finish();
        }
    }
}
