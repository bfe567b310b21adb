package unnamed;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** A chat: received SMS on the left, sent ones on the right. */
public class MessageAdapter extends BaseAdapter {
    private final Context context;
    private final List<PrivacySmsMessage> messages;

    public MessageAdapter(Context context, List<PrivacySmsMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrivacySmsMessage m = messages.get(position);
        TextView view = new TextView(context);
        view.setPadding(16, 16, 16, 16);
        view.setGravity(m.type == 2 ? Gravity.END : Gravity.START);
        view.setText(DateFormat.format("MM-dd kk:mm", m.date) + "\n" + m.body);
        return view;
    }
}
