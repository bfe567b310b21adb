package unnamed;

import android.app.Activity;

/** The title bar of the screen of a UserLoginDelegate: its back button closes the screen. */
public final class UserLoginDelegate$1 extends ToolbarClickListener {
    private final UserLoginDelegate delegate;

    public UserLoginDelegate$1(UserLoginDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onBackClick() {
        ((Activity) delegate.getAttachedContext()).finish();
    }
}
