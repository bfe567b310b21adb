package unnamed;

import android.widget.TextView;

public final class ViewPair {

    public TextView titleView;

    public TextView subtitleView;

    public ViewPair() {}

    /**
     * The byte argument is ignored; both views start null.
     */
    public ViewPair(byte b) {
        this();
    }
}
