package unnamed;

import android.app.Activity;

/** The message centre's title bar: back closes the screen. */
public class MessageCenterToolbarListener extends ToolbarClickListener {
    private final MessageCenterViewDelegate delegate;

    public MessageCenterToolbarListener(MessageCenterViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onBackClick() {
        ((Activity) delegate.getAttachedContext()).finish();
    }
}
