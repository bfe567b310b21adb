package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.harass.dal.WhiteHistoryDal;
import com.torrovik.mobileguard.harass.entity.WhiteListEntity;

import java.util.List;

/**
 * The white list's rows: each row shows the name, number and area; its button takes the number off the list.
 */
public final class WhiteListAdapter extends BaseAdapter {
    private final Context context;
    private List<WhiteListEntity> items;
    private final Handler callback;

    public WhiteListAdapter(Context context, List<WhiteListEntity> items, Handler callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    public void setItems(List<WhiteListEntity> items) {
        this.items = items;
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
        final WhiteListEntity entry = items.get(position);
        LinearLayout row = new LinearLayout(context);
        TextView text = new TextView(context);
        String name = entry.getDisplayName();
        text.setText((name == null || name.length() == 0 || name.equals(entry.getPhoneNumber()) ? "" : name + " ")
                + entry.getPhoneNumber() + (entry.getAttribution() == null ? "" : "\n" + entry.getAttribution()));
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button delete = new Button(context);
        delete.setText("删除");
        delete.setFocusable(false);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WhiteHistoryDal.getInstance(context).delete(entry.getId());
                items.remove(entry);
                callback.sendEmptyMessage(1);
            }
        });
        row.addView(delete);
        return row;
    }
}
