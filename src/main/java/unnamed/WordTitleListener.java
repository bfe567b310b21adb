package unnamed;

import android.view.View;

import com.torrovik.mobileguard.privacy.UnlockWordPasswordActivity;

/** The title bar's back button goes back as Back does (to the gesture lock). */
public class WordTitleListener implements View.OnClickListener {
    private final UnlockWordPasswordActivity activity;

    public WordTitleListener(UnlockWordPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
