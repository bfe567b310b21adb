/*
 * Opens an AppItem's url with a VIEW intent started from the adapter's context when its download
 * row is tapped.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

final class OpenLinkClickListener
  implements View.OnClickListener
{
  final SoftDownAdapter adapter;
  final AppItem item;

  OpenLinkClickListener(SoftDownAdapter adapter, AppItem item)
  {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public final void onClick(View view)
  {
    try
    {
      Intent intent = new Intent();
      intent.setAction("android.intent.action.VIEW");
      intent.setData(Uri.parse(this.item.url));
      this.adapter.context.startActivity(intent);
    }
    catch (ActivityNotFoundException notFound)
    {
      notFound.printStackTrace();
      // A missing handler for the link gets a short toast asking the user to make sure a browser
      // is installed; every other failure is only logged.
      Toast.makeText(this.adapter.context, "请确认已安装浏览器后再尝试打开", Toast.LENGTH_SHORT).show();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
