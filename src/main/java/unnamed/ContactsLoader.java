package unnamed;

import android.view.View;

import com.torrovik.mobileguard.home.SharedPickContactsActivity;

/**
 * Hides the contact picker's big letter a moment after the index bar was let go.
 */
public final class ContactsLoader implements Runnable {
    private final SharedPickContactsActivity activity;

    public ContactsLoader(SharedPickContactsActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SharedPickContactsActivity.getOverlayText(activity).setVisibility(View.INVISIBLE);
    }
}
