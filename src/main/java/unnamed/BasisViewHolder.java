/*
 * Caches the name and date text views of one row for reuse.
 */
package unnamed;

import android.widget.TextView;

public final class BasisViewHolder {
	TextView nameView;
	TextView dateView;

	private BasisViewHolder() {
	}

	BasisViewHolder(byte b) {
		this();
	}
}
