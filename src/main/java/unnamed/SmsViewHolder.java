/*
 * Caches an SMS row's views for recycling; SmsAdapter looks up date, checkBox, from, reportType
 * and subject.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class SmsViewHolder
{
  public TextView date;
  public CheckBox checkBox;
  public TextView from;
  public TextView reportType;
  public TextView subject;
  public TextView number;
  public TextView content;
  public ImageView icon;
}
