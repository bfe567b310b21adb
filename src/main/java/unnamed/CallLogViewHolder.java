/*
 * Caches a call-log row's views so recycled rows skip repeated findViewById lookups.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

final class CallLogViewHolder
{
  public TextView date;
  public CheckBox checkBox;
  public TextView from;
  public TextView remarks;
  public TextView reportType;
}
