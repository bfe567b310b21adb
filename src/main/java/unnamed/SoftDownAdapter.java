/*
 * Shows downloadable AppItem rows with an icon and a name, and makes each row open its item's url
 * when tapped. Rows are inflated once and reused through a SoftDownHolder kept in the view tag.
 * The context field is package-visible because OpenLinkClickListener starts its intent through it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

import java.util.ArrayList;

public final class SoftDownAdapter
  extends BaseAdapter
{
  Context context;
  private ArrayList<AppItem> items;

  public SoftDownAdapter(ArrayList<AppItem> items, Context context)
  {
    this.context = context;
    this.items = items;
  }

  @Override
  public final int getCount()
  {
    return this.items.size();
  }

  @Override
  public final Object getItem(int position)
  {
    // Returns the position boxed as an Integer, not the AppItem at that position.
    return Integer.valueOf(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    SoftDownHolder holder;
    if (convertView == null)
    {
      holder = new SoftDownHolder(this);
      convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_soft_down_app_item, null);
      holder.name = ((TextView)convertView.findViewById(R.id.mobile_zone_item_app_name));
      holder.version = ((TextView)convertView.findViewById(R.id.mobile_zone_item_app_version));
      holder.size = ((TextView)convertView.findViewById(R.id.mobile_zone_item_app_size));
      holder.layout = ((RelativeLayout)convertView.findViewById(R.id.soft_manager_down_llyt));
      holder.icon = ((ImageView)convertView.findViewById(R.id.mobile_zone_item_app_icon));
      convertView.setTag(holder);
    }
    else
    {
      holder = (SoftDownHolder)convertView.getTag();
    }
    AppItem item = this.items.get(position);
    // The AppItem's icon is a drawable resource id, not a bitmap.
    holder.icon.setImageResource(item.icon);
    holder.name.setText(item.name);
    // A new listener is attached on every bind, so a recycled row opens the url of the item now at
    // this position and not the one it showed before.
    holder.layout.setOnClickListener(new OpenLinkClickListener(this, item));
    return convertView;
  }
}
