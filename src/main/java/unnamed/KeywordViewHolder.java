/*
 * Caches one keyword row's text and delete button, and keeps the adapter that created it.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class KeywordViewHolder {
	KeywordViewHolder(KeywordListAdapter adapter) {
		this.adapter = adapter;
	}

	final KeywordListAdapter adapter;
	public TextView keywordView;
	public ImageView deleteButton;
}
