/*
 * Binds SMS entries to checkable list rows and keeps a static selection that the fragment reads
 * when the user reports. Each row shows the sender with its attribution and supplier, the time and
 * the body. Rows whose number:time key is in the fragment's report_detail show a reported icon
 * instead of a check box. Clicks on the check box, or on a row whose box is visible, update both
 * the entry's checked flag and the selection list.
 */
package com.torrovik.mobileguard.harass;

import static com.torrovik.mobileguard.harass.HarassFastReportSmsFragment.holder;
import static com.torrovik.mobileguard.harass.HarassFastReportSmsFragment.mListView;
import static com.torrovik.mobileguard.harass.HarassFastReportSmsFragment.mRegionUtils;
import static com.torrovik.mobileguard.harass.HarassFastReportSmsFragment.mUnknowArea;
import static com.torrovik.mobileguard.harass.HarassFastReportSmsFragment.report_detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.entity.SmsEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.NumberAttributionQuery;
import unnamed.SmsViewHolder;

/**
 * data is the list passed to the constructor, read by position in getView.
 */
class SMSAdapter extends ArrayAdapter {
    final List<SmsEntry> data;
    private final LayoutInflater inFlater;
    private boolean showChecked = true;
    /**
     * Static, so one selection exists across all instances; each constructor call replaces it with
     * an empty list, dropping whatever the previous adapter had selected.
     */
    public static List<SmsEntry> selected;

    public SMSAdapter(Context context, int textViewResourceId,
            List<SmsEntry> objects) {
        super(context, textViewResourceId, objects);
        this.inFlater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        data = objects;
        selected=new ArrayList<SmsEntry>();
    }

    public SMSAdapter(Context context, int textViewResourceId,
            List<SmsEntry> objects, boolean checked) {
        this(context, textViewResourceId, objects);
        // When false, the check boxes are gone, so rows can be neither checked nor selected by a
        // row click.
        showChecked = checked;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates and caches the child views once per new row; recycled rows get their holder
        // back from the view tag. Either way the result lands in the fragment's static holder.
        if (convertView == null) {
            holder = new SmsViewHolder();
            convertView = inFlater.inflate(
                    R.layout.activity_harass_sms_item, parent, false);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.cb_report_check);
            holder.number = (TextView) convertView.findViewById(R.id.number);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon_already_report);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.checkBox.setVisibility(showChecked ? View.VISIBLE
                    : View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (SmsViewHolder) convertView.getTag();
        }
        final SmsEntry entry = data.get(position);
        // Several fixed substrings are stripped from the attribution before it is compared with
        // the unknown-area label. Example: attribution "Area" with supplier "S" shows as
        // 555(AreaS); an attribution equal to the label shows only 555.
        String area = mRegionUtils.getAttribution(entry.getAddress()).replace("中国", "").replace("联通","").replace("移动","").replace("电信", "");
        String clientString = mRegionUtils.getSupplier(entry.getAddress());
        if (!mUnknowArea.equals(area)) {
            holder.number
                    .setText(entry.getAddress() + "(" + area + clientString.replace("未知", "") + ")");
        } else {
            holder.number.setText(entry.getAddress());
        }
        // Reported rows hide the check box but keep its space, and the row click toggles only
        // visible boxes, so these rows cannot be selected. Both branches set both views because a
        // recycled row may carry the other state.
        if (report_detail.contains(entry.getAddress() + ":" + entry.getDate())) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.INVISIBLE);
        }else {
            holder.icon.setVisibility(View.INVISIBLE);
            holder.checkBox.setVisibility(showChecked ? View.VISIBLE
                    : View.GONE);
        }
        // The entry's date is taken as milliseconds since the epoch and shown in the device's
        // default time zone.
        Date date = new Date(entry.getDate());
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        holder.date.setText(df.format(date));
        holder.content.setText(entry.getBody());
        // Restores the box from the entry, since a recycled view may still show another entry's
        // state; setChecked does not fire the click listener set below.
        holder.checkBox.setChecked(entry.isChecked());
        // Keeps the entry's checked state and the selection in step with the check box
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                entry.setChecked(checked);
                if (checked) {
                    // The contains check keeps an entry from being added twice.
                    if (!selected.contains(entry)) {
                        selected.add(entry);
                    }
                } else {
                    selected.remove(entry);
                }
            }
        });
        // A click on the row acts like a click on its check box
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int itemPosition, long id) {
                SmsViewHolder itemHolder = (SmsViewHolder) itemView.getTag();
                if (itemHolder.checkBox.getVisibility() == View.VISIBLE) {
                    itemHolder.checkBox.performClick();
                }
            }
        });
        return convertView;
    }

}
