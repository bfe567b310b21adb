/*
 * Caches the five child views of one installed-app row so getView can rebind them without looking
 * them up again.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class SoftAppHolder
{
  public CheckBox checkBox;
  public TextView name;
  public TextView size;
  public TextView version;
  public ImageView icon;
}
