package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldabex.safe.module.msgcenter.model.NetVirusEntity;

import java.util.List;

/** The net-virus screen's rows: the app's name, then its package and the virus. */
public class NetVirusAdapter extends BaseAdapter {
    private final List<NetVirusEntity> entries;
    private final Context context;

    public NetVirusAdapter(List<NetVirusEntity> entries, Context context) {
        this.entries = entries;
        this.context = context;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public NetVirusEntity getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        NetVirusEntity entry = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(entry.appName);
        ((TextView) row.findViewById(android.R.id.text2)).setText(entry.pkgName + "  " + entry.virusName);
        return row;
    }
}
