package unnamed;

import android.view.View;

import com.torrovik.mobileguard.ui.privacy.contact.PrivacyConstantBlackListActivity;

import java.util.List;

/** A touched letter shows over the list, which goes to the first contact under it. */
public class ConstantLetterListener implements LetterListener {
    private final PrivacyConstantBlackListActivity activity;

    public ConstantLetterListener(PrivacyConstantBlackListActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        PrivacyConstantBlackListActivity.getOverlayText(activity).setText(letter);
        PrivacyConstantBlackListActivity.getOverlayText(activity).setVisibility(View.VISIBLE);
        List<PhoneContact> contacts = PrivacyConstantBlackListActivity.getContacts(activity);
        for (int i = 0; i < contacts.size(); i++) {
            String name = contacts.get(i).name;
            String pinyin = name == null || name.isEmpty() ? "#" : PinyinHelper.toPinyin(name.charAt(0));
            if (pinyin.toUpperCase().startsWith(letter)) {
                PrivacyConstantBlackListActivity.getContactListView(activity).setSelection(i);
                return;
            }
        }
    }
}
