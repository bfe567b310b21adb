/*
 * Handles title-bar clicks on the chat screen. Left closes ChatActivity, and the two right buttons
 * do nothing.
 */
package unnamed;

import android.view.View;

import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.privacyroom.contact.ui.ChatActivity;

public final class ChatTitleClickListener implements TitleBar.TitleClickListener {
    final ChatActivity activity;

    public ChatTitleClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClicked(View view, View child) {
        // finish() ends the chat activity passed to the constructor.
        this.activity.finish();
    }

    @Override
    public final void onRight2Clicked(View view, View child) {
    }

    @Override
    public final void onRightClicked(View view, View child) {
    }
}
