package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.privacyroom.PrivacyMainActivity;
import com.torrovik.mobileguard.module.programlock.controller.ProgramLockSettingActivity;

/**
 * Title bar of the privacy space: left closes it, right opens the privacy lock settings.
 */
public final class TitleClickListener implements TitleBar.TitleClickListener {
    final PrivacyMainActivity activity;

    public TitleClickListener(PrivacyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClicked(View button, View titleBar) {
        activity.finish();
    }

    @Override
    public final void onRightClicked(View button, View titleBar) {
        Intent intent = new Intent(activity, ProgramLockSettingActivity.class);
        intent.putExtra("module", "privacy_space_module");
        activity.startActivity(intent);
    }

    @Override
    public final void onRight2Clicked(View button, View titleBar) {
    }
}
