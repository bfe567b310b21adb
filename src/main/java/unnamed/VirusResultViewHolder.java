/*
 * Holds the view references for one scan result row, including its header, time, name and menu
 * layouts.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class VirusResultViewHolder {
	ImageView icon;
	View itemLayout;
	TextView headerText;
	View headerDivider;
	TextView nameText;
	TextView timeText;

	View menuLayout;
	View menuLayoutAlt;
	View menuDetailLayout;
	View menuDeleteLayout;
	
}
