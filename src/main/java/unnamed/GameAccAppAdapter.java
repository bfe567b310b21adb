/*
 * List adapter over SoftEntity rows that shows each app's icon and name and reuses row views
 * through a GameAccAppViewHolder kept in the view tag. With a null DAO every add button is hidden,
 * so the list only displays apps, as in GameAccLoadTask. With a DAO, each bind attaches a new
 * GameAccAddClickListener that edits apps and the database.
 */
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

public final class GameAccAppAdapter extends BaseAdapter {
    /**
     * GameAccAddClickListener removes entries from this public list and then calls
     * notifyDataSetChanged.
     */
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
        // A null list reports zero rows, so the list view asks for no items or views.
        return this.apps == null ? 0 : this.apps.size();
    }

    @Override
    public final Object getItem(final int position) {
        return this.apps.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        GameAccAppViewHolder gameAccAppViewHolder;
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.layout_gameacc_item, null);
            final GameAccAppViewHolder holder = new GameAccAppViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.gameacc_iv_icon);
            holder.name = (TextView) convertView.findViewById(R.id.gameacc_tv_name);
            holder.addButton = convertView.findViewById(R.id.gameacc_btn_add);
            // The button is hidden only when the row is first created; that holds for recycled
            // rows because dao is assigned only in the constructor here.
            if (this.dao == null) {
                holder.addButton.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
            gameAccAppViewHolder = holder;
        } else {
            gameAccAppViewHolder = (GameAccAppViewHolder) convertView.getTag();
        }
        final SoftEntity game = this.apps.get(position);
        final Bitmap bitmap = ImageCache.loadBitmap(game.iconKey);
        if (bitmap != null) {
            gameAccAppViewHolder.icon.setImageBitmap(bitmap);
        } else {
            // Clearing the image stops a recycled row from keeping the previous app's icon when no
            // cached bitmap exists.
            gameAccAppViewHolder.icon.setImageDrawable(null);
        }
        gameAccAppViewHolder.name.setText(game.getAppName());
        // A new listener on each bind ties the button to the entity now at this position, not the
        // one the recycled view showed before.
        gameAccAppViewHolder.addButton.setOnClickListener(new GameAccAddClickListener(this, gameAccAppViewHolder.addButton, game));
        return convertView;
    }
}
