package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

import java.util.List;

/**
 * The older harass screen's blocked SMS: number, text and date, unread ones in orange; a tapped
 * row opens its buttons (report, more, delete).
 */
public final class SmsListAdapter extends BaseAdapter {
    private final Context context;
    private final List<SmsListItem> items;
    private final SmsItemListener listener;

    public SmsListAdapter(Context context, List<SmsListItem> items, SmsItemListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SmsListItem item = items.get(position);
        String title = item.displayName == null || item.displayName.length() == 0 ? item.phoneNumber
                : item.phoneNumber + "(" + item.displayName + ")";
        if (!item.expanded) {
            listener.onScrollEnd(position);
        }
        return row(context, parent, position, title, item.content, item.date, item.readState == 0,
                !item.expanded, "举报", listener);
    }

    /** One row of the older harass lists; the buttons show while it is open. */
    static View row(Context context, ViewGroup parent, final int position, String title, String content,
            String date, boolean unread, boolean open, String first, final OnItemChildViewClickListener listener) {
        View row = LayoutInflater.from(context).inflate(R.layout.harass_legacy_list_item, parent, false);
        TextView number = (TextView) row.findViewById(R.id.number);
        number.setText(title);
        number.setTextColor(unread ? Color.parseColor("#f27935") : Color.BLACK);
        ((TextView) row.findViewById(R.id.content)).setText(Html.fromHtml(content == null ? "" : content));
        ((TextView) row.findViewById(R.id.date)).setText(date);
        row.findViewById(R.id.hideLayout).setVisibility(open ? View.VISIBLE : View.GONE);
        ((TextView) row.findViewById(R.id.hide_recovery)).setText(first);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemChildViewClick(v, position);
            }
        };
        row.findViewById(R.id.hide_recovery).setOnClickListener(click);
        row.findViewById(R.id.hide_more).setOnClickListener(click);
        row.findViewById(R.id.hide_delete).setOnClickListener(click);
        return row;
    }
}
