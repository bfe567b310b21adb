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

/**
 * Lists download entries. Each row shows the icon and name and opens the item's url when tapped.
 */
public final class SoftDownAdapter
  extends BaseAdapter
{
  Context context;
  private ArrayList<AppItem> items;

  public SoftDownAdapter(ArrayList<AppItem> paramArrayList, Context paramContext)
  {
    this.context = paramContext;
    this.items = paramArrayList;
  }

  @Override
  public final int getCount()
  {
    return this.items.size();
  }

  @Override
  public final Object getItem(int paramInt)
  {
    // getItem returns the position itself, not the AppItem, and the id equals the position.
    return Integer.valueOf(paramInt);
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    SoftDownHolder localSoftDownHolder;
    // New rows are inflated and their views cached in the holder. Recycled rows reuse the holder
    // from their tag.
    if (paramView == null)
    {
      localSoftDownHolder = new SoftDownHolder(this);
      paramView = LayoutInflater.from(this.context).inflate(R.layout.adapter_soft_down_app_item, null);
      localSoftDownHolder.name = ((TextView)paramView.findViewById(R.id.mobile_zone_item_app_name));
      localSoftDownHolder.version = ((TextView)paramView.findViewById(R.id.mobile_zone_item_app_version));
      localSoftDownHolder.size = ((TextView)paramView.findViewById(R.id.mobile_zone_item_app_size));
      localSoftDownHolder.layout = ((RelativeLayout)paramView.findViewById(R.id.soft_manager_down_llyt));
      localSoftDownHolder.icon = ((ImageView)paramView.findViewById(R.id.mobile_zone_item_app_icon));
      paramView.setTag(localSoftDownHolder);
    }
    else
    {
      localSoftDownHolder = (SoftDownHolder)paramView.getTag();
    }
    AppItem localAppItem = this.items.get(paramInt);
    // The version and size views are looked up but not filled here.
    localSoftDownHolder.icon.setImageResource(localAppItem.icon);
    localSoftDownHolder.name.setText(localAppItem.name);
    // A new listener is attached on every bind, so a recycled row opens the item now at this
    // position, not the one it showed before.
    localSoftDownHolder.layout.setOnClickListener(new OpenLinkClickListener(this, localAppItem));
    return paramView;
  }
}
