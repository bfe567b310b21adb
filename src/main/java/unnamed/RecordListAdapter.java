package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.callrecorder.entity.RecordEntity;

import java.util.List;

/**
 * The list is stored as passed, not copied, so changes to it appear after notifyDataSetChanged.
 */
public final class RecordListAdapter extends BaseAdapter {

    public Context context;

    private List<RecordEntity> records;

    public RecordListAdapter(Context context, List<RecordEntity> records) {
        this.context = context;
        this.records = records;
    }

    /**
     * Returns null for an out-of-range position instead of throwing.
     */
    public final RecordEntity getRecord(int position) {
        if (position >= 0 && position < records.size()) {
            return (records.get(position));
        } else {
            return null;
        }
    }

    @Override
    public final int getCount() {
        return records.size();
    }

    @Override
    public final Object getItem(int position) {
        return getRecord(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position, so ids shift when the list changes.
        return position;
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        // A row is inflated only when no view is recycled; its child views are then reused through
        // the holder kept in the view tag.
        RecordViewHolder holder = null;
        if (null == convertView) {
            holder = new RecordViewHolder();
            convertView = View.inflate(context, R.layout.call_record_item, null);
            holder.phoneNumberText = (TextView) convertView
                    .findViewById(R.id.call_record_item_phone_number);
            holder.timeText = (TextView) convertView.findViewById(R.id.call_record_item_time);

            holder.iconView = (ImageView) convertView.findViewById(R.id.call_record_item_icon);

            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }

        // getRecord is used without a null check here, so pos must be within the list.
        holder.timeText.setText(getRecord(pos).getFormatDate());
        holder.phoneNumberText.setText(getRecord(pos).getDisplayName());
        return convertView;
    }

}
