/*
 * Runs the UI step after a rating request ends. EvaluateResponseHandler sends what 0 for success
 * and what 1 for failure. On success the chosen rating's bit is saved, the count is shown one
 * higher and the flags are reloaded. In both cases the progress dialog is dismissed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torrovik.mobileguard.R;

final class EvaluateHandler extends Handler {
    final AppDetailFragment fragment;

    EvaluateHandler(AppDetailFragment appDetailFragment) {
        this.fragment = appDetailFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Message codes: 0 = server accepted the rating, 1 = failed or rejected.
        switch (msg.what) {
        case 0:
            if (fragment.evaluation.equals("like")) {
                // Adds the rating's bit to the current flags. Onclick only lets a rating through
                // while its bit is clear, so adding it sets that bit: flags 4 + like (1) = 5.
                ProLockPrefs.setSoftManagerEvaluation(fragment.entity.packageName,
                        1 + fragment.evaluatedFlags);
                // The count shown is the entity's count plus one; the entity field itself is not
                // changed.
                fragment.likeNumView.setText(fragment.getResources().getString(
                        R.string.soft_manager_like_num, fragment.entity.like + 1 ));
            } else if (fragment.evaluation.equals("normal")) {
                ProLockPrefs.setSoftManagerEvaluation(fragment.entity.packageName,
                        2 + fragment.evaluatedFlags);
                fragment.generalNumView.setText(fragment.getResources().getString(
                        R.string.soft_manager_general_num, fragment.entity.general + 1));
            } else if (fragment.evaluation.equals("unlike")) {
                ProLockPrefs.setSoftManagerEvaluation(fragment.entity.packageName,
                        4 + fragment.evaluatedFlags);
                fragment.dislikeNumView.setText(fragment.getResources().getString(
                        R.string.soft_manager_dislike_num, fragment.entity.dislike + 1));
            }
            
            // Reset so that the finished rating is not read again; the flags are then reloaded
            // from prefs so that the next onClick sees the new bit.
            fragment.evaluation = "";
            fragment.evaluatedFlags = ProLockPrefs.getSoftManagerEvaluation(fragment.entity.packageName);
            
            fragment.progressDialog.dismiss();
            break;
        case 1:
            Toast.makeText(fragment.activity, R.string.evaluate_app_failure, Toast.LENGTH_SHORT)
                    .show();
            fragment.progressDialog.dismiss();
            break;
        }
    }
}
