/*
 * Holds both bubble halves of one chat row, each a container with its own content and date views.
 */
package unnamed;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class PrivacySmsViewHolder {
	public RelativeLayout leftContainer;
	public RelativeLayout rightContainer;
	public TextView leftContentView;
	public TextView leftDateView;
	public TextView rightContentView;
	public TextView rightDateView;
}
