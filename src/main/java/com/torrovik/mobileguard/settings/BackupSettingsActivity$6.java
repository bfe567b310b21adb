package com.torrovik.mobileguard.settings;

import android.view.View;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.DialogFactory;

import java.util.List;

/**
 * Restore button of the backup list. The items list is the sorted record list, so the checked
 * position indexes it directly.
 */
final class BackupSettingsActivity$6 implements View.OnClickListener {

    final BackupSettingsActivity activity;
    final List items;

    BackupSettingsActivity$6(BackupSettingsActivity activity, List list) {
        this.activity = activity;
        this.items = list;
    }

    public final void onClick(View v) {
        int checked = activity.resumeDialog.getCheckedItemPosition();
        if (activity.resumeDialog != null && activity.resumeDialog.isShowing())
            activity.resumeDialog.dismiss();
        // -1 means no backup was picked. In that case only a hint is shown and no confirmation is
        // asked.
        if (checked >= 0) {
            DialogFactory dialog = new DialogFactory(activity);
            dialog.setTitle(R.string.data_resume);
            dialog.setMsg(R.string.resume_confirm);
            dialog.setButtonOnClickListener(R.id.btn_left, new BackupSettingsActivity$6$1(this, dialog, checked));
            dialog.setButtonOnClickListener(R.id.btn_middle, new BackupSettingsActivity$6$2(this, dialog));
            dialog.show();
        } else {
            Toast.makeText(activity, R.string.pcik_resume_version, 0).show();
        }
    }
}
