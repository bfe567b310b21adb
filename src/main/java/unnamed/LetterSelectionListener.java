package unnamed;

import android.view.View;

import com.torrovik.mobileguard.home.SharedPickContactsActivity;

/**
 * The contact picker's index bar: shows the letter big and scrolls the list to its first contact.
 */
public final class LetterSelectionListener implements LetterListener {
    private final SharedPickContactsActivity activity;

    public LetterSelectionListener(SharedPickContactsActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        int position = ((ContactsAdapter) SharedPickContactsActivity.getContactList(activity).getAdapter())
                .getPositionForLetter(letter);
        if (position >= 0) {
            SharedPickContactsActivity.getContactList(activity).setSelection(position);
        }
        SharedPickContactsActivity.getOverlayText(activity).setText(letter);
        SharedPickContactsActivity.getOverlayText(activity).setVisibility(View.VISIBLE);
        SharedPickContactsActivity.getHandler(activity).removeCallbacks(SharedPickContactsActivity.getContactsLoader(activity));
        SharedPickContactsActivity.getHandler(activity).postDelayed(SharedPickContactsActivity.getContactsLoader(activity), 1500);
    }
}
