/*
 * On a row click, flips the SMS item's selected flag and redraws the adapter. It then adds the
 * item to, or removes it from, the adapter's selected list to match.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

final class SmsClickListener implements OnClickListener {
	final SmsAdapter adapter;
	final SmsItem item;

	SmsClickListener(SmsAdapter smsAdapter, SmsItem smsItem) {
		adapter = smsAdapter;
		item = smsItem;
	}

	public final void onClick(View view) {
		item.selected = (!item.selected);
		adapter.notifyDataSetChanged();
		if (item.selected)
			adapter.selected.add(item);
		else {
			adapter.selected.remove(item);
		}
	}
}
