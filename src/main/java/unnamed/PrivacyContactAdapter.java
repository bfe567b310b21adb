/*
 * Shows contacts grouped by index letter, with a letter header above the first contact of each
 * group. Each row comes from a ContactIndexItem carrying a letter, an action code and a
 * PrivacyListEntity. findSectionPosition finds where a letter's group starts, and getView uses
 * that to decide whether the header is visible.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacyListEntity;

import java.util.ArrayList;

public final class PrivacyContactAdapter extends BaseAdapter {
	
	private ArrayList<ContactIndexItem> items;
	private Context context;
	private boolean sectionsEnabled = false;
	
	/**
	 * Leaves items and context unset; getCount and getView need the two-argument constructor.
	 */
	public PrivacyContactAdapter() {
		
	}
	
	public PrivacyContactAdapter(ArrayList<ContactIndexItem> contact, Context mContext) {
		items = contact;
		context = mContext;
	}
	
	/**
	 * Linear scan that returns the first index whose upper-cased indexLetter starts with the given
	 * char, or -1 if none does. With letters A, A, B, asking for 'B' yields 2; an empty
	 * indexLetter throws at charAt(0).
	 */
	public int findSectionPosition(int section) {
		int val = -1;
		
		for(int i=0; i<getCount(); i++) {
			char firstChar = items.get(i).indexLetter.toUpperCase().charAt(0);
			if(firstChar == section) {
				val = i;
				break;
			}
		}
		
		return val;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return (ContactIndexItem) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PrivacyContactViewHolder holder = new PrivacyContactViewHolder();
		PrivacyListEntity entity = items.get(position).entity;
		int actionType = items.get(position).action;
		
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.privacy_contacts_item, null);
			holder.imageView = (ImageView)convertView.findViewById(R.id.item_image);
			holder.actionView = (TextView)convertView.findViewById(R.id.default_action);
			holder.titleView = (TextView)convertView.findViewById(R.id.title);
			holder.catalogView = (TextView)convertView.findViewById(R.id.catalog);
			convertView.setTag(holder);
		} else {
			holder = (PrivacyContactViewHolder)convertView.getTag();
		}
		
		// A row shows the header only when it is the first of its letter, so for A, A, B the rows
		// at 0 and 2 get headers; this rescans the list for every row bound.
		if(position == findSectionPosition(items.get(position).indexLetter.charAt(0))) {
			holder.catalogView.setVisibility(View.VISIBLE);
			holder.catalogView.setText(items.get(position).indexLetter);
		} else {
			holder.catalogView.setVisibility(View.GONE);
		}
		
		// Action code 1 labels the row with the answer string; any other code gets the hang-up
		// string.
		if(actionType == 1) {
			holder.actionView.setText(R.string.answer);
		} else {
			holder.actionView.setText(R.string.hangUp);
		}
		
		// Falls back to the phone number when the display name is null or empty.
		if(TextUtils.isEmpty(entity.getDisplayName())) {
			holder.titleView.setText(entity.getPhoneNumber());
		} else {
			holder.titleView.setText(entity.getDisplayName());
		}
		
		holder.titleView.setTextSize(15f);
		
		return convertView;
	}

}
