/*
 * Caches a row's label and icon views so that a recycled row skips the findViewById lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class MarkListItemHolder {
  public TextView label;
  public ImageView markIcon;
  public ImageView deleteIcon;
  
  final HarassMarkUserDefinedAdapter adapter;
  
  MarkListItemHolder(HarassMarkUserDefinedAdapter adapter) {
    this.adapter = adapter;
  }
}
