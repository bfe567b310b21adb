/*
 * Adapts a list of SMS report records to list rows showing the number, the formatted date and the
 * message content. Each row is inflated once and reused through a view holder kept in the view's
 * tag. On a recycled row getView only rebinds the text.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.harass.entity.SmsReportEntity;

import java.util.List;

// 短信举报记录
public final class SmsReportAdapter extends BaseAdapter {
    private List<SmsReportEntity> reports;
    private Context context;
    final QuickReportFragment controller;

    /**
     * The list is stored as given, not copied, so later changes to it show up after
     * notifyDataSetChanged.
     */
    public SmsReportAdapter(QuickReportFragment controller, Context context, List list) {
        this.controller = controller;
        this.context = context;
        this.reports = list;
    }

    @Override
    public final int getCount() {
        return this.reports.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.reports.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public final View getView(int position, View converView, ViewGroup parent) {
        SmsReportViewHolder holder;
        if (converView == null) {
            holder = new SmsReportViewHolder(this.controller);
            // Inflated with a null parent, so no parent supplies layout parameters for the item's
            // root view.
            converView = LayoutInflater.from(this.context).inflate(R.layout.fast_report_sms_report_item, null);
            holder.numberView = (TextView) converView.findViewById(R.id.tv_sms_report_number);
            holder.dateView = (TextView) converView.findViewById(R.id.tv_sms_report_mark_date);
            holder.contentView = (TextView) converView.findViewById(R.id.tv_sms_report_sms_content);
            converView.setTag(holder);
        } else {
            // A recycled row already carries the holder that was set in its tag when it was first
            // inflated.
            holder = (SmsReportViewHolder) converView.getTag();
        }
        // With a null list the row keeps whatever text it last showed, or the layout's text for a
        // new row.
        if (reports != null) {
            holder.numberView.setText(reports.get(position).getAddress());
            holder.dateView.setText(DateUtil.formatDateTime(reports.get(position).getDate()));
            holder.contentView.setText(reports.get(position).getContent());
        }

        return converView;
    }
}
