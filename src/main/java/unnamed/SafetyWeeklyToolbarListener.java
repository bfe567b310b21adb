package unnamed;

import android.app.Activity;

/** The weekly report's title bar: back closes the screen. */
public class SafetyWeeklyToolbarListener extends ToolbarClickListener {
    private final SafetyWeeklyViewDelegate delegate;

    public SafetyWeeklyToolbarListener(SafetyWeeklyViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onBackClick() {
        ((Activity) delegate.getAttachedContext()).finish();
    }
}
