package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;

import java.util.ArrayList;

/**
 * Adapter over a mutable list of apps. The add button shows only when a dao is given, so passing
 * null gives a display-only list.
 */
public final class GameAccAppAdapter extends BaseAdapter {
    public ArrayList<SoftEntity> apps;
    Context context;
    GameAccDao dao;

    public GameAccAppAdapter(final Context context, final ArrayList<SoftEntity> apps, final GameAccDao dao) {
        this.context = context;
        this.apps = apps;
        this.dao = dao;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, but getItem and getView still expect a non-null list.
        return this.apps == null ? 0 : this.apps.size();
    }

    @Override
    public final Object getItem(final int n) {
        return this.apps.get(n);
    }

    @Override
    public final long getItemId(final int n) {
        return n;
    }

    @Override
    public final View getView(final int n, View inflate, final ViewGroup viewGroup) {
        GameAccAppViewHolder gameAccAppViewHolder;
        if (inflate == null) {
            inflate = View.inflate(this.context, R.layout.layout_gameacc_item, null);
            final GameAccAppViewHolder holder = new GameAccAppViewHolder(this);
            holder.icon = (ImageView) inflate.findViewById(R.id.gameacc_iv_icon);
            holder.name = (TextView) inflate.findViewById(R.id.gameacc_tv_name);
            holder.addButton = inflate.findViewById(R.id.gameacc_btn_add);
            // This runs only when a row is first inflated. Recycled rows keep the same state,
            // which holds because the adapter's dao is fixed at construction.
            if (this.dao == null) {
                holder.addButton.setVisibility(View.GONE);
            }
            inflate.setTag(holder);
            gameAccAppViewHolder = holder;
        } else {
            gameAccAppViewHolder = (GameAccAppViewHolder) inflate.getTag();
        }
        final SoftEntity gameName = this.apps.get(n);
        final Bitmap bitmap = ImageCache.loadBitmap(gameName.iconKey);
        if (bitmap != null) {
            gameAccAppViewHolder.icon.setImageBitmap(bitmap);
        } else {
            gameAccAppViewHolder.icon.setImageDrawable(null);
        }
        final String appName = gameName.getAppName();
        gameAccAppViewHolder.name.setText(appName);
        // A new listener is bound on every call so the button acts on the entity now at this
        // position, not the one the recycled row first showed.
        gameAccAppViewHolder.addButton.setOnClickListener(new GameAccAddClickListener(this, gameAccAppViewHolder.addButton, gameName));
        return inflate;
    }
}
