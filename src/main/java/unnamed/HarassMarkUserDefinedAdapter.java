/*
 * Feeds the activity's list of user-defined mark types to a list view, one row per entry. Each row
 * shows the type's text and gets fresh listeners on every bind: tapping the row offers to return
 * that type, and tapping its delete icon offers to remove it. The count is read from the
 * activity's list on every call, so a removal shows up after notifyDataSetChanged.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.harass.entity.UserMarkTypeEntity;
import com.torrovik.mobileguard.module.harass.view.HarassMarkUserDefinedActivity;

public final class HarassMarkUserDefinedAdapter extends BaseAdapter {
  final HarassMarkUserDefinedActivity activity;
  
  public HarassMarkUserDefinedAdapter(HarassMarkUserDefinedActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final int getCount() {
    return HarassMarkUserDefinedActivity.getMarkTypes(activity).size();
  }
  
  @Override
  public final Object getItem(int position) {
    return null;
  }
  
  @Override
  public final long getItemId(int position) {
    return 0;
  }
  
  @Override
  public final View getView(final int position, View convertView, ViewGroup parent) {
    MarkListItemHolder holder = null;
          
    // A new row is inflated and its child views are looked up once and kept in a holder tag; a
    // recycled row reuses that holder.
    if (convertView == null) {
        convertView = activity.getLayoutInflater().inflate(R.layout.user_defined_mark_list_item, null);
        holder = new MarkListItemHolder(this);
        
        holder.label = (TextView) convertView.findViewById(R.id.userDefined);
        holder.markIcon = (ImageView) convertView.findViewById(R.id.btn_mark);
        holder.deleteIcon = (ImageView) convertView.findViewById(R.id.btn_delete);
        
        convertView.setTag(holder);
    } else {
        holder = (MarkListItemHolder) convertView.getTag();
    }
    
    final UserMarkTypeEntity markType = HarassMarkUserDefinedActivity.getMarkTypes(activity).get(position);
    holder.label.setText(markType.markType);
    convertView.setOnClickListener(new MarkItemClickListener(this, markType));
    // The listener keeps this bind's position, which the delete confirmation then uses as the list
    // index to remove.
    holder.deleteIcon.setOnClickListener(new DeleteItemClickListener(this, markType, position));
    
    return convertView;
  }
}
