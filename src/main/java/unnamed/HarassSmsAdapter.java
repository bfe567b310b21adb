/*
 * Adapts a list of SmsListItem message rows for a list view and reuses row views through a view
 * holder stored in each view's tag. Each row shows the number with a display name, a read-state
 * dot, the body rendered from HTML and the date. The item's checked flag decides whether the
 * action row (whitelist, blacklist, call, reply, recovery, delete) is shown. Every action view is
 * tagged with its position and gets a new HarassSmsClickListener that carries the adapter, the
 * position and the item id.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

import java.util.List;

public final class HarassSmsAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list is held by reference, not copied, so changes to it appear when the list
	 * view rebinds.
	 */
	private List<SmsListItem> items;
	OnItemClickListener listener;

	public HarassSmsAdapter(Context context, List<SmsListItem> items, OnItemClickListener listener) {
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
		// Ids are positions, so an id does not follow an item after the list is reordered or
		// shortened.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HarassSmsViewHolder holder;

		// Inflates the row and looks up its children once per new view; recycled views reuse the
		// holder kept in their tag.
		if (convertView == null) {
			holder = new HarassSmsViewHolder(this);
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.activity_harass_sms_item, null);
			holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.sms_adapter);
			holder.numberView = (TextView) convertView.findViewById(R.id.number);
			holder.pointView = (ImageView) convertView.findViewById(R.id.point);
			holder.contentView = (TextView) convertView.findViewById(R.id.content);
			holder.dateView = (TextView) convertView.findViewById(R.id.date);
			holder.hideLayout = (LinearLayout) convertView.findViewById(R.id.hideLayout);
			holder.whitelistLayout = (LinearLayout) convertView.findViewById(R.id.ll_whitelist);
			holder.blacklistLayout = (LinearLayout) convertView.findViewById(R.id.ll_blacklist);
			holder.callLayout = (LinearLayout) convertView.findViewById(R.id.ll_call);
			holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.ll_reply);
			holder.recoveryLayout = (LinearLayout) convertView.findViewById(R.id.ll_recovery);
			holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ll_delete);

			convertView.setTag(holder);
		} else {
			holder = (HarassSmsViewHolder) convertView.getTag();
		}
		
		String contactName;
		// The contact name wins; the spam-list display name is the fallback when the contact
		// lookup is null or empty.
		if(!TextUtils.isEmpty(ContactsManager.getInstance(context).getContactName(items.get(position).phoneNumber))){
			contactName = ContactsManager.getInstance(context).getContactName(items.get(position).phoneNumber);
		}
		else {
			contactName = SpamListManager.getDisplayName(context, items.get(position).phoneNumber);
		}
		// Example: number 5550100 with name Home shows as 5550100(Home); with no name, only the
		// number is shown.
		if(TextUtils.isEmpty(contactName)){
			holder.numberView.setText(items.get(position).phoneNumber);
		}
		else{
			holder.numberView.setText(items.get(position).phoneNumber+"("+contactName+")");
		}
		
		//设置点
		switch (items.get(position).readState) {
		// readState 0 gives the orange dot and 1 the gray one; any other value keeps the image
		// left from the recycled row.
		case 0:
			holder.pointView.setImageResource(R.drawable.harass_point_orange);
			break;

		case 1:
			holder.pointView.setImageResource(R.drawable.harass_point_gray);
			break;
		}
		
		// The body is parsed as HTML, so markup renders as styling and entities are decoded; for
		// example &amp; shows as &.
		holder.contentView.setText(Html.fromHtml(items.get(position).body));
		
		holder.dateView.setText(items.get(position).dateText);
		
		// A checked row shows the number and body on one ellipsized line each, with no background,
		// and hides the action row; an unchecked row is light gray.
		if (items.get(position).checked) {
			holder.numberView.setMaxLines(1);
			holder.numberView.setEllipsize(TruncateAt.valueOf("END"));
			holder.contentView.setMaxLines(1);
			holder.contentView.setEllipsize(TruncateAt.valueOf("END"));
			holder.rootLayout.setBackgroundColor(0x00000000);
			holder.hideLayout.setVisibility(View.GONE);
		}
		else {
			// Restores full-length content because a recycled view may still carry the one-line,
			// ellipsized settings of a checked row.
			holder.contentView.setMaxLines(Integer.MAX_VALUE);
			holder.contentView.setEllipsize(null);
			holder.rootLayout.setBackgroundColor(0xfff3f3f3);
			holder.hideLayout.setVisibility(View.VISIBLE);
			// With no number, the number-based actions, recovery included, become INVISIBLE and
			// keep their space; delete stays visible.
			if(TextUtils.isEmpty(items.get(position).phoneNumber)){
				holder.whitelistLayout.setVisibility(View.INVISIBLE);
				holder.blacklistLayout.setVisibility(View.INVISIBLE);
				holder.callLayout.setVisibility(View.INVISIBLE);
				holder.replyLayout.setVisibility(View.INVISIBLE);
				holder.recoveryLayout.setVisibility(View.INVISIBLE);
			}
			else {
				holder.whitelistLayout.setVisibility(View.VISIBLE);
				holder.blacklistLayout.setVisibility(View.VISIBLE);
				holder.callLayout.setVisibility(View.VISIBLE);
				holder.replyLayout.setVisibility(View.VISIBLE);
				holder.recoveryLayout.setVisibility(View.VISIBLE);
			}
			getCount();
		}
		
		// Tags and listeners are set on every bind, so a recycled row never keeps the position or
		// id of the item it showed before.
		holder.whitelistLayout.setTag(position);
		holder.blacklistLayout.setTag(position);
		holder.callLayout.setTag(position);
		holder.replyLayout.setTag(position);
		holder.recoveryLayout.setTag(position);
		holder.deleteLayout.setTag(position);

		holder.whitelistLayout.setOnClickListener(new HarassSmsClickListener(this,
				position, items.get(position).id));
		holder.blacklistLayout.setOnClickListener(new HarassSmsClickListener(this,
				position, items.get(position).id));
		holder.callLayout.setOnClickListener(new HarassSmsClickListener(this,
				position, items.get(position).id));
		holder.replyLayout.setOnClickListener(new HarassSmsClickListener(this,
				position, items.get(position).id));
		holder.recoveryLayout.setOnClickListener(new HarassSmsClickListener(this,
				position, items.get(position).id));
		holder.deleteLayout.setOnClickListener(new HarassSmsClickListener(this,
				position, items.get(position).id));

		return convertView;
	}
}
