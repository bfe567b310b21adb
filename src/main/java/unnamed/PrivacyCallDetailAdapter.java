/*
 * Lists the call records of one number, one row per PrivacyCallEntity, in a list whose rows ignore
 * taps. getView reuses rows through CallDetailViewHolder, picks an icon and a duration label from
 * the record type, and formats the record time.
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
import java.util.Date;
import java.util.List;

public final class PrivacyCallDetailAdapter extends BaseAdapter {
	Context context;
	List<PrivacyCallEntity> callList;
	
	public PrivacyCallDetailAdapter(Context mContext, List<PrivacyCallEntity> mCallList) {
		context = mContext;
		callList = mCallList;
	}
	
	@Override
    public boolean areAllItemsEnabled() {
        return false;
    }
	
	@Override
    public boolean isEnabled(int position) {
        return false;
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
		// A fresh holder is built on every call but is replaced by the tagged one when convertView
		// is recycled.
		CallDetailViewHolder holder = new CallDetailViewHolder();
		
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.privacy_contacts_detail_item, null);
			holder.stateImage = (ImageView)convertView.findViewById(R.id.privacy_contact_detail_state);
			holder.dateView = (TextView)convertView.findViewById(R.id.privacy_contact_detail_date);
			holder.durationView = (TextView)convertView.findViewById(R.id.privacy_contact_detail_during);
			convertView.setTag(holder);
		} else {
			holder = (CallDetailViewHolder)convertView.getTag();
		}
		
		//获取记录类型
		LogUtil.error("dev","---type---"+callList.get(position).getType());
        // Type 2 gets the outgoing icon and the outgoing label, so a duration of 42 reads as
        // 呼出42秒. Types 1, 4, 5, 9 and 10 get the incoming icon and label. Type 3 shows the
        // missed-call icon and text with no duration. Any other type leaves both views as they
        // are.
        switch (callList.get(position).getType()) {
        	case 2:
        		holder.stateImage.setImageResource(R.drawable.phone_out);
        		holder.durationView.setText("呼出" + callList.get(position).getDuration() + "秒");
                break;
            case 1:
            case 4:
            case 5:
            case 9:
            case 10:
            	holder.stateImage.setImageResource(R.drawable.phone_in);
            	holder.durationView.setText("呼入" + callList.get(position).getDuration() + "秒");
            	break;
            case 3:
            	holder.stateImage.setImageResource(R.drawable.phone_missed);
            	holder.durationView.setText("未接电话");
            	break;
            default:
            	break;
        }
        
        //获取时间格式
        SimpleDateFormat sf = new SimpleDateFormat("MM-dd HH:mm");
        // The value is read as epoch milliseconds and shown as month-day hour:minute with no year,
        // so March 5 at 14:07 gives 03-05 14:07.
        holder.dateView.setText(sf.format(new Date(callList.get(position).getDateTime())));
		return convertView;
	}

}
