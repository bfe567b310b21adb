/*
 * Backs a list of Android permission names, turning each into a row with an icon and a Chinese
 * description. Rows are inflated once and reused through a PrivacyItemHolder kept in the view's
 * tag. Five permission strings are recognised; for any other string neither the icon nor the text
 * is set, so a recycled row keeps what it last showed.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

import java.util.List;

public final class PrivacyDetailAdapter
  extends BaseAdapter
{
  private final Context context;
  private final List<String> permissions;

  public PrivacyDetailAdapter(Context context, List<String> permissions)
  {
    this.context = context;
    this.permissions = permissions;
  }

  @Override
  public final int getCount()
  {
    return this.permissions.size();
  }

  @Override
  public final Object getItem(int position)
  {
    // Always null. getView reads row content only from the permissions list.
    return null;
  }

  @Override
  public final long getItemId(int position)
  {
    return 0L;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    PrivacyItemHolder holder;
    // The first use inflates the layout and caches its two child views in a holder on the tag.
    // Later calls take the holder back and skip findViewById.
    if (convertView == null)
    {
      holder = new PrivacyItemHolder();
      convertView = View.inflate(this.context, R.layout.privacy_detail_item_layout, null);
      holder.icon = ((ImageView)convertView.findViewById(R.id.app_privacy_icon_iv));
      holder.description = ((TextView)convertView.findViewById(R.id.app_privacy_description_tv));
      convertView.setTag(holder);
    }
    else
    {
      holder = (PrivacyItemHolder)convertView.getTag();
    }
    String permission = this.permissions.get(position);
    // Matching is exact string equality. For example, "android.permission.READ_SMS" selects the
    // access_sms drawable and its matching description.
    if (permission.equals("android.permission.SEND_SMS"))
    {
      holder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.send_sms));
      holder.description.setText("发送短信权限");
    }
    else if (permission.equals("android.permission.READ_CONTACTS"))
    {
      holder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.access_contact));
      holder.description.setText("访问联系人权限");
    }
    else if (permission.equals("android.permission.READ_SMS"))
    {
      holder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.access_sms));
      holder.description.setText("读取短信权限");
    }
    else if (permission.equals("android.permission.READ_CALL_LOG"))
    {
      holder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.call_log));
      holder.description.setText("读取通话记录权限");
    }
    else if (permission.equals("android.permission.ACCESS_LOCATION"))
    {
      holder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.access_location));
      holder.description.setText("获取位置信息权限");
    }
    return convertView;
  }
}
