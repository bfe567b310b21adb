/*
 * Handles the buttons of the add-to-blacklist dialog that the fragment opens with dialog id 2. On
 * the left button it saves each number in the fragment's selection to the blacklist store and
 * shows a toast. Numbers already found on the red, white or black spam lists are skipped. Any
 * other button clears the selection. The dialog held in the fragment's shared dialogFactory field
 * is dismissed on every path.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.harass.entity.BlackListEntity;

import java.util.List;

final class BlackListConfirmListener implements OnClickListener {
    final QuickReportFragment fragment;

    BlackListConfirmListener(QuickReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View clicked) {
        // An absent or empty selection has nothing to save, so the dialog is only closed.
        if ((fragment.selectedNumbers == null) || (fragment.selectedNumbers.size() == 0)) {
            fragment.dialogFactory.dismiss();
            return;
        }
        switch (clicked.getId()) {
        case R.id.btn_left:
            FragmentActivity activity = fragment.getActivity();
            // The red, white and black numbers are merged into one list so that a single contains
            // check can skip any number already listed anywhere.
            List<String> spamList = SpamListManager.getRedAndWhiteNumbers(activity);
            spamList.addAll(SpamListManager.getBlackNumbers(activity));
            if (spamList.size() == 0) {
                spamList = null;
            }
            for (String number : fragment.selectedNumbers) {
                // The number is normalized before both the display-name lookup and the membership
                // check, so the contacts map and the spam lists are matched by the normalized
                // form.
                number = PhoneNumberHelper.normalizePhoneNumber(number);
                BlackListEntity blackListEntity = new BlackListEntity();
                blackListEntity.setPhoneNumber(number);
                blackListEntity.setDateTime(System.currentTimeMillis());
                blackListEntity.setDisplayName(fragment.displayNames.get(number));
                if (spamList == null) {
                    fragment.blackListManager.save(blackListEntity);
                    continue;
                }
                if (!spamList.contains(number)) {
                    fragment.blackListManager.save(blackListEntity);
                }
            }
            try {
                Toast.makeText(fragment.getActivity(), R.string.commit_black_list_success, Toast.LENGTH_SHORT)
                        .show();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            break;
        default:
            // Any button other than the left one drops the pending numbers, so they cannot reach a
            // later blacklist dialog.
            fragment.selectedNumbers = null;
            break;
        }
        fragment.dialogFactory.dismiss();
    }
}
