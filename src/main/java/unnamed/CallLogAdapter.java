/*
 * List adapter for call-log rows, with two modes. When a child-click listener is set, each row is
 * built by SmsListAdapter.row from the item's number, name, reason, time, read state and collapsed
 * state. Otherwise a recycled row with a checkbox shows the remark, caller and date, and a click
 * listener adds or removes the item in the public selected list. setData refills the backing list
 * in place, so the list that ArrayAdapter holds stays the same object.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class CallLogAdapter extends ArrayAdapter {
	private final LayoutInflater inflater;
	/**
	 * This is the same List passed to the superclass, so setData changes its contents rather than
	 * replacing it.
	 */
	private final List items;
	private boolean checkable = true;
	public List<CallLogItem> selected;

	public CallLogAdapter(Context context, List objects) {
		// The private constructor does not set context, so it is assigned here; getView needs it
		// for string resources and for the listener mode.
		this(context, objects, (byte) 0);
		this.checkable = true;
		this.context = context;
	}

	/** The older harass screen's blocked calls, whose rows open their buttons when tapped. */
	private OnItemChildViewClickListener childListener;

	public CallLogAdapter(Context context, OnItemChildViewClickListener listener, List objects) {
		this(context, objects);
		// A non-null listener switches getView over to SmsListAdapter rows for every position.
		childListener = listener;
	}

	public final void setData(List objects) {
		// Skips the copy when given the backing list itself, because clearing it first would empty
		// the source before addAll runs.
		if (objects != items) {
			items.clear();
			items.addAll(objects);
		}
	}

	private CallLogAdapter(Context context, List objects, byte index) {
		super(context, R.layout.listitem_from_call_adapter, objects);

		this.inflater = ((LayoutInflater) context
				.getSystemService("layout_inflater"));

		this.items = objects;
		this.selected = new ArrayList();
	}

	private String currentName;
	private Context context;

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (childListener != null) {
			CallLogItem call = (CallLogItem) this.items.get(position);
			// The title is the number alone when the name is null or empty; otherwise it is, for
			// example, "5551234(Ann)".
			String title = call.name == null || call.name.length() == 0 ? call.number : call.number + "(" + call.name + ")";
			// A readState of 0 is passed as the unread flag, and the row is expanded unless
			// collapsed is set.
			return SmsListAdapter.row(context, parent, position, title, call.reason, call.time,
					call.readState == 0, !call.collapsed, "标记", childListener);
		}
		CallLogViewHolder holder;
		// Inflating and looking up views happens only for a fresh row; a recycled view reuses the
		// holder stored in its tag.
		if (convertView == null) {
			holder = new CallLogViewHolder();
			convertView = this.inflater.inflate(
					R.layout.listitem_from_call_adapter, parent, false);

			holder.checkBox = ((CheckBox) convertView.findViewById(R.id.check));
			holder.remarks = ((TextView) convertView.findViewById(R.id.remarks));
			holder.from = ((TextView) convertView
					.findViewById(R.id.call_from));
			holder.date = ((TextView) convertView.findViewById(R.id.call_date));
			holder.checkBox
					.setVisibility(this.checkable ? View.VISIBLE : View.GONE);

			holder.reportType = ((TextView) convertView
					.findViewById(R.id.reportType));
			convertView.setTag(holder);
		} else {
			holder = (CallLogViewHolder) convertView.getTag();
		}

		CallLogItem item = (CallLogItem) this.items.get(position);

		// When PhoneNumberHelper treats the remark as a special number, the remark is hidden and
		// the caller line shows the personal-number string instead of the number.
		boolean isSpecailNumber = PhoneNumberHelper
				.isSpecialNumber(item.remarks);
		if (isSpecailNumber) {
			// INVISIBLE rather than GONE keeps the remark's space in the row layout.
			holder.remarks.setVisibility(View.INVISIBLE);
		} else {
			holder.remarks.setVisibility(View.VISIBLE);
			holder.remarks.setText(item.remarks);
		}

		// A null or empty number falls back to the unnamed-phone string resource.
		currentName = item.number != null && !item.number.equals("") ? item.number
				: context.getResources().getString(R.string.privacy_phone_unnamed);

		if (isSpecailNumber) {
			holder.from.setText(context
					.getString(R.string.privacy_personal_number));
		} else {
			holder.from.setText(currentName);
		}

		Date date = new Date(item.date);
		// Shows the epoch-millisecond date as a two-digit month and day with 24-hour time, in the
		// default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		holder.date.setText(sdf.format(date));

		holder.checkBox.setChecked(item.selected);
		// A new listener on each bind ties a recycled view to the item it now shows.
		convertView.setOnClickListener(new CallLogClickListener(this, item));
		return convertView;
	}
}
