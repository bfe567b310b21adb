/*
 * Lists plugins for the test activity, reading the activity's list through the static getPlugins
 * on every call instead of caching it, so the count, items and rows follow the current list. Rows
 * are recycled through a PluginItemHolder stored in each view's tag.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.plugin.test.PluginTestMainActivity;

public final class PluginTestAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    final PluginTestMainActivity activity;
    
    public PluginTestAdapter(PluginTestMainActivity activity)
    {
        this.activity = activity;
        // The inflater is taken once from the activity and reused for every new row.
        inflater = this.activity.getLayoutInflater();
    }

    @Override
    public final int getCount()
    {
        return PluginTestMainActivity.getPlugins(activity).size();
    }

    @Override
    public final Object getItem(int position)
    {
        return PluginTestMainActivity.getPlugins(activity).get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // Item ids are simply positions.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        PluginItemHolder holder;
        if (convertView != null)
            holder = (PluginItemHolder)convertView.getTag();
        else
        {
            // Inflating with the parent but attachToRoot set to false gives the row its layout
            // params from the parent, while the list adds the view itself.
            convertView = inflater.inflate(R.layout.plugin_item, parent, false);
            holder = new PluginItemHolder();
            holder.iconView = (ImageView)convertView.findViewById(R.id.app_icon);
            holder.nameView = (TextView)convertView.findViewById(R.id.app_name);
            holder.apkNameView = (TextView)convertView.findViewById(R.id.apk_name);
            holder.packageNameView = (TextView)convertView.findViewById(R.id.package_name);
            convertView.setTag(holder);
        }
        // Each item must be a PluginItem or this cast throws; only the icon and name are bound
        // here.
        PluginItem item = (PluginItem) PluginTestMainActivity.getPlugins(activity).get(position);
        holder.iconView.setImageDrawable(item.getIcon());
        holder.nameView.setText(item.getLabel());
        return convertView;
    }

}
