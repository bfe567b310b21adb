/*
 * Caches a contact row's views; alpha is the letter section header.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

final class ContactViewHolder {
	public TextView name;
	public CheckBox checkBox;
	public TextView code;
	public TextView alpha;
}
