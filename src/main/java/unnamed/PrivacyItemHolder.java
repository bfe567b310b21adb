/*
 * Holds the icon and description views of one privacy row and is stored in that row's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class PrivacyItemHolder
{
  public TextView description;
  public ImageView icon;
}
