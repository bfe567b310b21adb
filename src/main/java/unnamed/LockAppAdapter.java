package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torrovik.mobileguard.traffic.entity.LockAppEntity;

import java.util.List;

/**
 * The apps that used mobile data while the screen was locked, one row each: the app and how much.
 */
public final class LockAppAdapter extends ArrayAdapter<LockAppEntity> {
    public LockAppAdapter(List<LockAppEntity> apps, Context context) {
        super(context, android.R.layout.simple_list_item_1, apps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        LockAppEntity app = getItem(position);
        row.setText(app.getPackageName() + "  " + ByteFormatter.format(app.getRx() + app.getTx()));
        return row;
    }
}
