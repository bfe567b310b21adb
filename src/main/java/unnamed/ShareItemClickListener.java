package unnamed;

import android.app.Activity;
import android.view.View;

import com.torrovik.mobileguard.R;

/**
 * Title bar of the share screen: its back button closes the screen.
 */
public final class ShareItemClickListener implements View.OnClickListener {
    private final Activity activity;

    public ShareItemClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tb_leftbtn) {
            activity.finish();
        }
    }
}
