/*
 * Fills a list view with one row per locked-app entry, showing the app's icon and name. Rows are
 * recycled: a new row is inflated only when none is offered, and its child views are found once
 * and kept in a holder stored as the row's tag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.programlock.entity.ProgramLockEntity;

import java.util.List;

public final class LockedAppAdapter extends BaseAdapter {
    private final Context context;
    private final List<ProgramLockEntity> items;

    public LockedAppAdapter(Context context,
            List<ProgramLockEntity> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Items and ids are not exposed (null and 0); only getCount and getView read the list.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LockedAppViewHolder holder;
        // A fresh row is inflated and its views cached in the holder, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            holder = new LockedAppViewHolder();
            convertView = View.inflate(this.context,
                    R.layout.locked_app_list_item_layout,
                    null);
            holder.icon = ((ImageView) convertView
                    .findViewById(R.id.locked_app_icon_iv));
            holder.name = ((TextView) convertView
                    .findViewById(R.id.locked_app_name_tv));
            convertView.setTag(holder);
        } else {
            holder = (LockedAppViewHolder) convertView.getTag();
        }
        ProgramLockEntity entity = this.items
                .get(position);
        // The icon bitmap comes from ImageCache through a key built from the entry's package name.
        CacheKey cacheKey = ImageCache
                .keyForPath(entity.packageName);
        holder.icon.setImageBitmap(ImageCache.loadBitmap(cacheKey));
        holder.name.setText(entity.appName);
        return convertView;
    }

}
