package unnamed;

import com.torrovik.mobileguard.R;

/**
 * The attributes of the older screens' CheckBoxPreference, in the order that it reads them by
 * index.
 */
public final class PreferenceStyleable {
    public static final int[] attributes = {
            R.attr.prefIcon, R.attr.prefTitle, R.attr.prefTitleSize, R.attr.prefUnused3, R.attr.prefSummary,
            R.attr.prefSummaryShown, R.attr.prefCheckBoxShown, R.attr.prefCheckBoxDrawable, R.attr.prefRightIcon,
            R.attr.prefIconRight, R.attr.prefNew, R.attr.prefSummaryOn, R.attr.prefSummaryOff};
}
