/*
 * Lists SMS conversations, one row per PrivacySmsEntity in smsList, each showing a contact name or
 * shortened number, the message time, a body preview and an icon. Names come from
 * PrivacyContactManager, and the icon depends on a PrivacySmsManager lookup for the row's number.
 * setSmsList swaps the backing list and refreshes the view, and currentSmsList is overwritten each
 * time a row is bound.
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
import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacySmsEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class PrivacyMsgListAdapter extends BaseAdapter {
	
	//短信表，存放所有短信对象
	ArrayList<PrivacySmsEntity> smsList;
	PrivacyContactManager nameResolver;
	//消息表
	public List<PrivacySmsEntity> currentSmsList = new ArrayList<PrivacySmsEntity>();
	Context context;
	//短信存储管理
	private PrivacySmsManager smsStore;
	
	public PrivacyMsgListAdapter(Context mContext, ArrayList<PrivacySmsEntity> mSmsList) {
		context = mContext;
		smsList = mSmsList;
		nameResolver = PrivacyContactManager.getInstance(context);
		smsStore = PrivacySmsManager.getInstance(context);
	}
	
	public void setSmsList(ArrayList<PrivacySmsEntity> mSmsList) {
		smsList = mSmsList;
		// Makes the list ask getCount again and rebind its rows from the new list.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return smsList.size();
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
		MsgViewHolder holder = new MsgViewHolder();
		
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.privacy_msg_item, null);
			holder.photoView = (ImageView)convertView.findViewById(R.id.msg_item_photo);
			holder.nameView = (TextView)convertView.findViewById(R.id.msg_item_name);
			holder.dateView = (TextView)convertView.findViewById(R.id.msg_item_date);
			holder.contentView = (TextView)convertView.findViewById(R.id.msg_item_content);
			convertView.setTag(holder);
		} else {
			holder = (MsgViewHolder)convertView.getTag();
		}
		
		String phoneNum = "";
		// Numbers longer than 11 characters are cut to their first 10 plus an ellipsis, so a
		// 13-digit number shows 10 digits and then ...; numbers of 11 or fewer are shown whole.
		if(smsList.get(position).getPhoneNumber().length() > 11) {
			phoneNum = smsList.get(position).getPhoneNumber().substring(0, 10) + "...";
		} else {
			phoneNum = smsList.get(position).getPhoneNumber();
		}
		// The lookup uses the full number; a null or empty name falls back to the shortened one.
		String name = nameResolver.getContactName(smsList.get(position).getPhoneNumber());
		if(name == null || "".equals(name)) {
			name = phoneNum;
		}
		
		//获取时间格式
		SimpleDateFormat sf = new SimpleDateFormat("MM-dd HH:mm");
		holder.nameView.setText(name);
		
		// The icon depends only on whether this lookup for the number returns any messages.
		currentSmsList = smsStore.getSmsList(smsList.get(position).getPhoneNumber(), false);
		if(currentSmsList.size() > 0) {
			holder.photoView.setImageResource(R.drawable.privacy_msg2);
		} else {
			holder.photoView.setImageResource(R.drawable.privacy_msg1);
		}
		
		holder.dateView.setText(sf.format(new Date(smsList.get(position).getDateTime())));
		
		// Keeps the first 18 characters and appends ... only when there are more: a 20-character
		// body shows 18 characters and then ..., while an 18-character body is shown whole.
		char[] content = smsList.get(position).getBody().toCharArray();
		StringBuffer strBuff = new StringBuffer();
		for(int i=0; i<content.length; i++) {
			if(i < 18) {
				strBuff.append(content[i]);
			} else if(i == 18) {
				strBuff.append("...");
			}
		}
		
		holder.contentView.setText(strBuff.toString());
		return convertView;
	}

}
