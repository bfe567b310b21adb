/*
 * List adapter for SMS rows, each showing a checkbox, the message body, the sender and the time.
 * Rows are recycled through SmsViewHolder. Each bind attaches an SmsClickListener that adds the
 * message to, or removes it from, the public selected list.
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

public final class SmsAdapter extends ArrayAdapter {
	private final LayoutInflater inflater;
	/**
	 * The same List passed to ArrayAdapter; getView reads it by position.
	 */
	private final List items;
	private boolean checkable = true;
	public List selected;

	public SmsAdapter(Context context, List objects) {
		this(context, objects, (byte) 0);
		this.checkable = true;
	}

	private SmsAdapter(Context context, List objects, byte index) {
		super(context, R.layout.listitem_from_sms_adapter, objects);

		this.inflater = ((LayoutInflater) context
				.getSystemService("layout_inflater"));

		this.items = objects;
		this.selected = new ArrayList();
	}

	private String currentFrom;

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SmsViewHolder holder;
		// Inflating and looking up views happens only for a fresh row; checkbox visibility is set
		// here because checkable does not change after construction.
		if (convertView == null) {
			holder = new SmsViewHolder();
			convertView = this.inflater.inflate(
					R.layout.listitem_from_sms_adapter, parent, false);

			holder.checkBox = ((CheckBox) convertView.findViewById(R.id.check));
			holder.subject = ((TextView) convertView.findViewById(R.id.subject));
			holder.from = ((TextView) convertView.findViewById(R.id.from));
			holder.date = ((TextView) convertView.findViewById(R.id.date));
			holder.reportType = ((TextView) convertView
					.findViewById(R.id.reportType));
			holder.checkBox
					.setVisibility(this.checkable ? View.VISIBLE : View.GONE);

			convertView.setTag(holder);
		} else {
			holder = (SmsViewHolder) convertView.getTag();
		}

		SmsItem item = (SmsItem) this.items.get(position);
		holder.subject.setText(item.body);

		// The sender line shows the contact name, or the raw address when the name is null or
		// empty.
		currentFrom = item.contactName != null && !item.contactName.equals("") ? item.contactName
				: item.address;

		holder.from.setText(currentFrom);

		Date date = new Date(item.date);
		// Shows the epoch-millisecond date as a two-digit month and day with 24-hour time, in the
		// default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		holder.date.setText(sdf.format(date));

		// The tick comes from the item, so a recycled view cannot carry over another row's state.
		holder.checkBox.setChecked(item.selected);
		// A new listener on each bind points the row at the item it now shows.
		convertView.setOnClickListener(new SmsClickListener(this, item));
		return convertView;
	}
}
