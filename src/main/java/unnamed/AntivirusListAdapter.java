/*
 * Binds scanned app entities to rows of an antivirus list, reusing inflated rows through a holder
 * stored in each row's tag. Each row shows the cached icon for the entity's cache key, or the
 * launcher icon when none is cached, and always hides the state icon. The icon is sized from
 * iconSize capped at 48dp, and any excess width becomes equal side margins.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.antivirus.entity.VirusAppEntity;

import java.util.List;

public final class AntivirusListAdapter extends BaseAdapter {
	private Context context;
	private List<VirusAppEntity> entities;
	/**
	 * Pixel width reserved for the icon slot; getView draws the icon at no more than 48dp and
	 * splits whatever is left of this width into equal left and right margins.
	 */
	public int iconSize = 100;

	public AntivirusListAdapter(Context context,
								List<VirusAppEntity> entities) {
		this.context = context;
		this.entities = entities;
	}

	@Override
	public final int getCount() {
		return entities.size();
	}

	@Override
	public final Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		VirusAppEntity entity = entities.get(position);
		ResultItemHolder holder;
		if (convertView == null) {
			holder = new ResultItemHolder();
			convertView = View.inflate(context, R.layout.antivirus_item, null);
			holder.iconView = ((ImageView) convertView
					.findViewById(R.id.app_icon));
			holder.nameView = ((TextView) convertView.findViewById(R.id.app_name));
			holder.stateIcon = ((ImageView) convertView
					.findViewById(R.id.state_icon));
			convertView.setTag(holder);
		} else {
			holder = (ResultItemHolder) convertView.getTag();
		}
		Bitmap bitmap = ImageCache.loadBitmap(entity.cacheKey);
		if (bitmap != null) {
			holder.iconView.setImageBitmap(bitmap);
		} else {
			holder.iconView.setImageResource(R.drawable.ic_launcher);
		}
		// Set to GONE on every bind, so a recycled row never keeps a visible state icon.
		holder.stateIcon.setVisibility(View.GONE);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.iconView.getLayoutParams();
		// Example: with iconSize 100 where 48dp is 96px, i = 96 and m = 2 on each side; with
		// iconSize 60, i = 60 and m = 0.
		int i = Math.min(this.iconSize, DisplayUtils.dpToPx(48.0F));
		int m = Math.max(0, (this.iconSize - i) / 2);

		// Only the row at position 1 gets an icon 15dp larger than i; every other row gets one
		// 7.5dp smaller.
		if (position == 1) {
			params.height = i + DisplayUtils.dpToPx(15.0F);
			params.width = i + DisplayUtils.dpToPx(15.0F);
		} else {
			params.height = (i - DisplayUtils
					.dpToPx(7.5F));
			params.width = (i - DisplayUtils
					.dpToPx(7.5F));
		}

		params.leftMargin = m;
		params.rightMargin = m;

		return convertView;
	}
}
