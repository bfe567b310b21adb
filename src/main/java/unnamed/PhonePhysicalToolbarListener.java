package unnamed;

import android.app.Activity;

/** The title bar of the screen of a PhonePhysicalViewDelegate: its back button closes the screen. */
public final class PhonePhysicalToolbarListener extends ToolbarClickListener {
    private final PhonePhysicalViewDelegate delegate;

    public PhonePhysicalToolbarListener(PhonePhysicalViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onBackClick() {
        ((Activity) delegate.getAttachedContext()).finish();
    }
}
