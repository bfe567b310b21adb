/*
 * Lists call-log entries, one row per PrivacyCallEntity, each showing a name or shortened number,
 * the time and a state icon. Names come from PrivacyContactManager, and the icon depends on
 * whether PrivacyCallManager returns any call logs for the row's number. Rows reuse their views
 * through PhoneViewHolder.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacyCallEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class PrivacyPhoneListAdapter extends BaseAdapter {
	
	//通话记录表，存放所有通话记录对象
	ArrayList<PrivacyCallEntity> callList;
	PrivacyContactManager nameResolver;
	Context context;
	//通话记录存储管理
	private PrivacyCallManager callStore;
	
	public PrivacyPhoneListAdapter(Context mContext, ArrayList<PrivacyCallEntity> aCallList) {
		context = mContext;
		callList = aCallList;
		nameResolver = PrivacyContactManager.getInstance(context);
		callStore = PrivacyCallManager.getInstance(context);
	}

	@Override
	public int getCount() {
		return callList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are looked up once per inflated row; the holder built here is dropped when
		// convertView already carries one.
		PhoneViewHolder holder = new PhoneViewHolder();
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.privacy_phone_item, null);
			holder.stateView = (ImageView)convertView.findViewById(R.id.phone_item_state);
			holder.nameView = (TextView)convertView.findViewById(R.id.phone_item_name);
			holder.dateView = (TextView)convertView.findViewById(R.id.phone_item_date);
			holder.supplierView = (TextView)convertView.findViewById(R.id.phone_item_supplier);
			
			holder.phoneNumberView = (TextView)convertView.findViewById(R.id.phone_item_phoneNum);
			holder.arrowView = (ImageView)convertView.findViewById(R.id.phone_item_arrow);
			convertView.setTag(holder);
		} else {
			holder = (PhoneViewHolder)convertView.getTag();
		}
		
		String phoneNum = "";
		// Numbers over 11 characters keep their first 10 plus an ellipsis, so a 13-digit number
		// shows 10 digits and then ...; shorter ones are shown whole.
		if(callList.get(position).getPhoneNumber().length() > 11) {
			phoneNum = callList.get(position).getPhoneNumber().substring(0, 10) + "...";
		} else {
			phoneNum = callList.get(position).getPhoneNumber();
		}
		
		// The lookup uses the full number; a null or empty name falls back to the shortened
		// number.
		String name = nameResolver.getContactName(callList.get(position).getPhoneNumber());
		if(name == null || "".equals(name)) {
			name = phoneNum;
		}
		
		holder.nameView.setText(name);
		// The icon depends only on whether this lookup for the number returns any entries.
		if(callStore.getCallLogs(callList.get(position).getPhoneNumber(), false).size() > 0) {
			holder.stateView.setImageResource(R.drawable.privacy_phone2);
		} else {
			holder.stateView.setImageResource(R.drawable.privacy_phone1);
		}
		
		//获取时间格式
		SimpleDateFormat sf = new SimpleDateFormat("MM-dd HH:mm");
		// The time is shown as month-day hour:minute, and the number line shows the same shortened
		// number used as the fallback name.
		holder.dateView.setText(sf.format(new Date(callList.get(position).getDateTime())));
		holder.phoneNumberView.setText(phoneNum);
		return convertView;
	}

}
