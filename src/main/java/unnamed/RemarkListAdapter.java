/*
 * Adapts the fragment's remark list to rows that show the number, the mark date and the reason.
 * getView inflates a row once and keeps its three TextViews in a RemarkViewHolder stored as the
 * view's tag, so recycled rows skip findViewById. The list is held by reference, so changes the
 * fragment makes in place show up after notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.harass.entity.NumberRemarkEntity;

import java.util.List;

public final class RemarkListAdapter extends BaseAdapter {
    final QuickReportFragment fragment;
    private Context context;
    private List<NumberRemarkEntity> remarkList;

    public RemarkListAdapter(QuickReportFragment fragment, Context context, List<NumberRemarkEntity> remarks) {
        this.fragment = fragment;
        this.context = context;
        this.remarkList = remarks;
    }

    @Override
    public final int getCount() {
        return remarkList.size();
    }

    @Override
    public final Object getItem(int position) {
        return remarkList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so nothing may rely on item ids to tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RemarkViewHolder holder;
        if (convertView == null) {
            holder = new RemarkViewHolder(fragment);
            convertView = LayoutInflater.from(context).inflate(R.layout.fast_report_number_remark_item, null);
            holder.numberText = (TextView) convertView.findViewById(R.id.tv_number_remark_number);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_number_remark_mark_date);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_number_remark_report_type);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder as its tag from the branch above.
            holder = (RemarkViewHolder) convertView.getTag();
        }
        if (remarkList != null) {
            holder.numberText.setText(remarkList.get(position).getPhoneNumber());
            holder.dateText.setText(DateUtil.formatDateTime(remarkList.get(position).getDate()));
            // A reason of Other shows the user's own text instead of the reason's fixed
            // description.
            if (remarkList.get(position).getMarkReason() == CallCategory.Other) {
                holder.typeText.setText(remarkList.get(position).getUserDefined());
            } else {
                holder.typeText.setText(remarkList.get(position).getMarkReason().description);
            }
        }
        return convertView;
    }
}
