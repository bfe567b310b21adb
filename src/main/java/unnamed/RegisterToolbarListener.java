package unnamed;

import android.app.Activity;

/** The title bar of the screen of a UserRegisterDelegate: its back button closes the screen. */
public final class RegisterToolbarListener extends ToolbarClickListener {
    private final UserRegisterDelegate delegate;

    public RegisterToolbarListener(UserRegisterDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onBackClick() {
        ((Activity) delegate.getAttachedContext()).finish();
    }
}
