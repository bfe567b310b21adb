package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * Opens the item's url with ACTION_VIEW.
 */
final class OpenLinkClickListener
  implements View.OnClickListener
{
  final SoftDownAdapter adapter;
  final AppItem item;

  OpenLinkClickListener(SoftDownAdapter paramSoftDownAdapter, AppItem paramAppItem)
  {
    this.adapter = paramSoftDownAdapter;
    this.item = paramAppItem;
  }

  @Override
  public final void onClick(View paramView)
  {
    try
    {
      Intent localIntent = new Intent();
      localIntent.setAction("android.intent.action.VIEW");
      localIntent.setData(Uri.parse(this.item.url));
      this.adapter.context.startActivity(localIntent);
    }
    catch (ActivityNotFoundException localActivityNotFoundException)
    {
      // If no app can handle the url, a short toast is shown. Any other failure is only logged,
      // and the click has no visible effect.
      localActivityNotFoundException.printStackTrace();
      Toast.makeText(this.adapter.context, "请确认已安装浏览器后再尝试打开", 0).show();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
