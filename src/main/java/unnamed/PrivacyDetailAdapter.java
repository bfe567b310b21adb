package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

import java.util.List;

/**
 * Shows one row per permission name, each with an icon and a description.
 */
public final class PrivacyDetailAdapter
  extends BaseAdapter
{
  private final Context context;
  private final List<String> permissions;

  public PrivacyDetailAdapter(Context paramContext, List<String> paramList)
  {
    this.context = paramContext;
    this.permissions = paramList;
  }

  @Override
  public final int getCount()
  {
    return this.permissions.size();
  }

  @Override
  public final Object getItem(int paramInt)
  {
    // No item object or stable id is provided. Rows are built only from the position.
    return null;
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return 0L;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    PrivacyItemHolder localPrivacyItemHolder;
    // Reuses the recycled row and the holder stored in its tag, so findViewById runs only when a
    // row is first inflated.
    if (paramView == null)
    {
      localPrivacyItemHolder = new PrivacyItemHolder();
      paramView = View.inflate(this.context, R.layout.privacy_detail_item_layout, null);
      localPrivacyItemHolder.icon = ((ImageView)paramView.findViewById(R.id.app_privacy_icon_iv));
      localPrivacyItemHolder.description = ((TextView)paramView.findViewById(R.id.app_privacy_description_tv));
      paramView.setTag(localPrivacyItemHolder);
    }
    else
    {
      localPrivacyItemHolder = (PrivacyItemHolder)paramView.getTag();
    }
    String str = this.permissions.get(paramInt);
    // Only five permission names are mapped. Any other name leaves the row showing whatever icon
    // and text it had when it was last bound.
    if (str.equals("android.permission.SEND_SMS"))
    {
      localPrivacyItemHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.send_sms));
      localPrivacyItemHolder.description.setText("发送短信权限");
    }
    else if (str.equals("android.permission.READ_CONTACTS"))
    {
      localPrivacyItemHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.access_contact));
      localPrivacyItemHolder.description.setText("访问联系人权限");
    }
    else if (str.equals("android.permission.READ_SMS"))
    {
      localPrivacyItemHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.access_sms));
      localPrivacyItemHolder.description.setText("读取短信权限");
    }
    else if (str.equals("android.permission.READ_CALL_LOG"))
    {
      localPrivacyItemHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.call_log));
      localPrivacyItemHolder.description.setText("读取通话记录权限");
    }
    else if (str.equals("android.permission.ACCESS_LOCATION"))
    {
      localPrivacyItemHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.access_location));
      localPrivacyItemHolder.description.setText("获取位置信息权限");
    }
    return paramView;
  }
}
