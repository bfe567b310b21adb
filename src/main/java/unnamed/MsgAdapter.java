package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** Each private contact's latest SMS: who, and the text. */
public class MsgAdapter extends BaseAdapter {
    private final Context context;
    private final List<PrivacySmsMessage> messages;

    public MsgAdapter(Context context, List<PrivacySmsMessage> messages) {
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
        view.setPadding(16, 24, 16, 24);
        view.setText((m.name == null || m.name.length() == 0 ? m.number : m.name) + "\n" + m.body);
        return view;
    }
}
