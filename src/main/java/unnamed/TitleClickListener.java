package unnamed;

import android.content.Intent;
import android.view.View;

import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.privacyroom.PrivacyMainActivity;
import com.torrovik.mobileguard.module.programlock.controller.ProgramLockSettingActivity;
import com.torrovik.mobileguard.rubbish.RubbishClearMainActivity;
import com.torrovik.mobileguard.rubbish.WhileAppListActivity;

/**
 * Title bar of the privacy space: left closes it, right opens the privacy lock settings. The older
 * junk clear's right button opens the memory boost's ignore list.
 */
public final class TitleClickListener implements TitleBar.TitleClickListener, View.OnClickListener {
    final PrivacyMainActivity activity;
    private RubbishClearMainActivity rubbish;

    public TitleClickListener(PrivacyMainActivity activity) {
        this.activity = activity;
    }

    public TitleClickListener(RubbishClearMainActivity rubbish) {
        this.activity = null;
        this.rubbish = rubbish;
    }

    @Override
    public final void onClick(View v) {
        rubbish.startActivity(new Intent(rubbish, WhileAppListActivity.class));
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
