/*
 * Title bar actions for HomeActivity: the left button finishes the activity, the right button
 * opens HomeSettingActivity and the second right button does nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.components.TitleBar.TitleClickListener;
import com.torrovik.mobileguard.home.HomeActivity;
import com.torrovik.mobileguard.home.HomeSettingActivity;

public final class HomeTitleClickListener implements TitleClickListener {
    final HomeActivity activity;

    private HomeTitleClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is unused; this constructor only makes the private one reachable.
     */
    public HomeTitleClickListener(HomeActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onLeftClicked(View v, View menu) {
        this.activity.finish();
    }

    @Override
    public final void onRight2Clicked(View v, View menu) {
    }

    @Override
    public final void onRightClicked(View v, View menu) {
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), HomeSettingActivity.class));
    }
}
