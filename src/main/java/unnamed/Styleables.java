package unnamed;

import com.torrovik.mobileguard.R;

/**
 * The attributes of the permission screens' title bar and check box preference, in the order
 * that they read them by index.
 */
public final class Styleables {
    public static final int[] titleBarAttrs = {R.attr.tbTitle, R.attr.tbAction, R.attr.tbActionId,
            R.attr.tbCustomTitle, R.attr.tbCustomAction};
    public static final int[] checkBoxAttrs = PreferenceStyleable.attributes;
}
