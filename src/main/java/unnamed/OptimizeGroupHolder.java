/*
 * Caches a group row's views: the scanning container with its title, progress, icon and finish
 * mark, plus the alternate clean-state layout.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class OptimizeGroupHolder
{
    RelativeLayout container;
    TextView titleView;
    ProgressBar progressBar;
    ImageView iconView;
    ImageView finishView;
    RelativeLayout cleanLayout;
    TextView cleanTitleView;
    ImageView cleanIndicatorView;
}
