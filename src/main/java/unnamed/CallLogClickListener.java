/*
 * On a row click, flips the call-log item's selected flag and asks the adapter to redraw. It then
 * adds the item to, or removes it from, the adapter's public selected list so the list matches the
 * flag.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

final class CallLogClickListener implements OnClickListener {
    CallLogClickListener(CallLogAdapter callLogAdapter, CallLogItem callLogItem)
    {
    	adapter = callLogAdapter;
        item = callLogItem;
    }

    public final void onClick(View view)
    {
      item.selected = (!item.selected);
      adapter.notifyDataSetChanged();
      if (item.selected)
      {
    	  adapter.selected.add(item);
        return;
      }
      adapter.selected.remove(item);
    }

    final CallLogAdapter adapter;
    final CallLogItem item;
}
