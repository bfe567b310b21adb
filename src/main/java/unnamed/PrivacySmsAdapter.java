/*
 * Shows one conversation as chat bubbles. Each row inflates a single layout holding a left and a
 * right bubble, and getView makes one of them visible per message. Messages of type 1 go in the
 * left bubble and all others in the right. Each bubble gets the body and a month-day hour:minute
 * timestamp.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacySmsEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class PrivacySmsAdapter extends BaseAdapter {
	
	private Context context;
	
	private LayoutInflater inflater;
	
	public List<PrivacySmsEntity> smsList;
	
	public PrivacySmsAdapter(Context mContext, List<PrivacySmsEntity> mSmsList) {
		context = mContext;
		smsList = mSmsList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return smsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike the list adapters, this one exposes the entity and uses the position as its id.
		return smsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
    public int getViewTypeCount() {
        return 2;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PrivacySmsViewHolder holder;
		PrivacySmsEntity sms = smsList.get(position);
		
		int type = sms.getSmsType();
		if(convertView == null) {
			holder = new PrivacySmsViewHolder();
			// The same layout serves both message types, so a recycled row can take either side.
			convertView = inflater.inflate(R.layout.chatting_item_msg_text_right, null);
			holder.leftContainer = (RelativeLayout)convertView.findViewById(R.id.privacy_msg_text_left);
			holder.rightContainer = (RelativeLayout)convertView.findViewById(R.id.privacy_msg_text_right);
			holder.leftContentView = (TextView)convertView.findViewById(R.id.privacy_msg_content_left);
			holder.leftDateView = (TextView)convertView.findViewById(R.id.privacy_msg_date_left);
			holder.rightContentView = (TextView)convertView.findViewById(R.id.privacy_msg_content_right);
			holder.rightDateView = (TextView)convertView.findViewById(R.id.privacy_msg_date_right);
			convertView.setTag(holder);
		} else {
			holder = (PrivacySmsViewHolder)convertView.getTag();
		}
		
		//获取时间格式
		SimpleDateFormat sf = new SimpleDateFormat("MM-dd HH:mm");
        // Both containers are set on every bind because a recycled row may last have shown the
        // other side.
        if (1 == type) {
        	holder.rightContainer.setVisibility(View.GONE);
        	holder.leftContainer.setVisibility(View.VISIBLE); 
        	holder.leftDateView.setText(sf.format(new Date(sms.getDateTime())));
        	holder.leftContentView.setText(sms.getBody());
        } else {
        	holder.rightContainer.setVisibility(View.VISIBLE);
        	holder.leftContainer.setVisibility(View.GONE); 
        	holder.rightDateView.setText(sf.format(new Date(sms.getDateTime())));
        	holder.rightContentView.setText(sms.getBody());
        }
        
		return convertView;
	}

}
