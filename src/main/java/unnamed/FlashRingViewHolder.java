/*
 * Caches the name and play views of one flash-speed row so FlashRingAdapter.getView need not look
 * them up again.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class FlashRingViewHolder
{

	TextView nameView;

	ImageView playView;

	final FlashRingAdapter adapter;

	FlashRingViewHolder(FlashRingAdapter adapter)
	{
		this.adapter = adapter;
	}
}
