package unnamed;

import android.app.Activity;

/** The title bar of the screen of a ForgetPwdViewDelegate: its back button closes the screen. */
public final class ForgetPwdToolbarListener extends ToolbarClickListener {
    private final ForgetPwdViewDelegate delegate;

    public ForgetPwdToolbarListener(ForgetPwdViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onBackClick() {
        ((Activity) delegate.getAttachedContext()).finish();
    }
}
