/*
 * Caches the child views of one download row along with the SoftDownAdapter that created it.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class SoftDownHolder
{
  RelativeLayout layout;
  TextView name;
  TextView version;
  TextView size;
  ImageView icon;
  final SoftDownAdapter adapter;

  SoftDownHolder(SoftDownAdapter adapter)
  {
    this.adapter=adapter;
  }
}
