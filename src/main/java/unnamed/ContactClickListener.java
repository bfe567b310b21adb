/*
 * On a row click, flips the contact's selected flag and updates the adapter's selected list to
 * match. It then calls notifyDataSetChanged, which also rebuilds the adapter's static letter
 * index.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

final class ContactClickListener implements OnClickListener {
	final ContactAdapter adapter;
	final ContactItem item;

	ContactClickListener(ContactAdapter contactAdapter,
			ContactItem contactItem) {
		adapter = contactAdapter;
		item = contactItem;
	}

	public final void onClick(View view) {
		item.selected = (!item.selected);
		if (item.selected)
			adapter.selected.add(item);
		else {
			adapter.selected.remove(item);
		}
		adapter.notifyDataSetChanged();
	}
}
