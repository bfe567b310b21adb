package com.torrovik.mobileguard.myachieve;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

import java.util.List;

import unnamed.SmsRow;

/**
 * The honour club's list of one number's SMS (the screen's items). A reported row shows the mark
 * instead of its box; ticking a box adds the row to the next report. A folded row (checked)
 * shows one line.
 */
public final class SmsAdapter extends BaseAdapter {
    private final DoingsAnumberHasMuchSMS activity;

    public SmsAdapter(DoingsAnumberHasMuchSMS activity) {
        this.activity = activity;
    }

    private List<SmsRow> items() {
        List<SmsRow> items = DoingsAnumberHasMuchSMS.getItems(activity);
        return items != null ? items : java.util.Collections.<SmsRow>emptyList();
    }

    @Override
    public int getCount() {
        return items().size();
    }

    @Override
    public Object getItem(int position) {
        return items().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.doings_sms_item, parent, false);
        }
        final SmsRow row = items().get(position);
        TextView content = (TextView) convertView.findViewById(R.id.content);
        content.setText(row.content);
        content.setMaxLines(row.checked ? 1 : Integer.MAX_VALUE);
        convertView.findViewById(R.id.icon_already_report).setVisibility(row.state == 1 ? View.VISIBLE : View.GONE);
        CheckBox box = (CheckBox) convertView.findViewById(R.id.check);
        box.setVisibility(row.state == 1 ? View.GONE : View.VISIBLE);
        box.setChecked(row.selected);
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                row.selected = !row.selected;
                List<SmsRow> selected = DoingsAnumberHasMuchSMS.getSelectedItems(activity);
                if (row.selected) {
                    selected.add(row);
                } else {
                    selected.remove(row);
                }
                DoingsAnumberHasMuchSMS.setSelectedCount(activity, selected.size());
                DoingsAnumberHasMuchSMS.refreshButtonText(activity);
            }
        });
        return convertView;
    }
}
