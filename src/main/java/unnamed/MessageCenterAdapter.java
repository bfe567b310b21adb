package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldabex.safe.module.msgcenter.model.MCEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The message centre's rows: a message's title, then its date and text. */
public class MessageCenterAdapter extends BaseAdapter {
    private final Context context;
    private final List<MCEntity> messages;

    public MessageCenterAdapter(Context context, List<MCEntity> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public MCEntity getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        MCEntity message = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(message.msgTitle);
        ((TextView) row.findViewById(android.R.id.text2)).setText(new SimpleDateFormat("yyyy-MM-dd HH:mm")
                .format(new Date(message.msgDate)) + "  " + message.msgDes);
        return row;
    }
}
