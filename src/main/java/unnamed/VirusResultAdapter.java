/*
 * Binds virus scan results, mixing header rows and app rows, to a list built from one row layout
 * whose views are kept in a holder in the row's tag. Header entities show formatted header text
 * and hide the item layout. Other entities show a cached or default icon, the app name and a
 * formatted time, with the menu layout hidden. isEnabled keeps header rows from being clicked.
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
import com.torrovik.mobileguard.module.antivirus.entity.VirusAppEntity;

import java.util.List;

public final class VirusResultAdapter extends BaseAdapter {
	private Context context;
	public List<VirusAppEntity> entities;

	public VirusResultAdapter(Context context,
							  List<VirusAppEntity> entities) {
		this.context = context;
		this.entities = entities;
	}

	/**
	 * Returns null instead of throwing for a null list or an out-of-range position.
	 */
	public final VirusAppEntity getEntity(int position) {
		VirusAppEntity ret = null;
		if ((position >= 0) && (this.entities != null)
				&& (position < this.entities.size())) {
			ret = this.entities.get(position);
		}
		return ret;
	}

	public final int getCount() {
		// A null list counts as empty.
		return this.entities == null ? 0 : this.entities.size();
	}

	public final Object getItem(int position) {
		return getEntity(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		VirusResultViewHolder holder;
		if (convertView == null) {
			holder = new VirusResultViewHolder();
			convertView = View.inflate(context, R.layout.antivirus_header_item,
					null);
			holder.icon = ((ImageView) convertView
					.findViewById(R.id.av_result_item_icon_iv));
			holder.itemLayout = convertView
					.findViewById(R.id.av_result_item_layout);
			holder.headerText = ((TextView) convertView
					.findViewById(R.id.av_result_header_tv));
			holder.headerDivider = convertView
					.findViewById(R.id.av_result_header_divider);
			holder.nameText = ((TextView) convertView
					.findViewById(R.id.av_result_item_name_tv));
			holder.timeText = ((TextView) convertView
					.findViewById(R.id.av_result_item_time_tv));

			holder.menuLayout = convertView
					.findViewById(R.id.av_result_menu_layout);
			holder.menuLayoutAlt = convertView
					.findViewById(R.id.av_result_menu_layout);
			holder.menuDetailLayout = convertView
					.findViewById(R.id.av_result_menu_detail_layout);
			holder.menuDeleteLayout = convertView
					.findViewById(R.id.av_result_menu_delete_layout);
			convertView.setTag(holder);
		} else {
			holder = (VirusResultViewHolder) convertView.getTag();
		}
		// Indexes the list directly, so position must be in range here, unlike in getEntity.
		VirusAppEntity entity = this.entities.get(position);

		if (entity.isHeader) {
			holder.headerText.setVisibility(View.VISIBLE);
			holder.itemLayout.setVisibility(View.GONE);
			// headerFormat is a format string filled with headerFormatCount.
			holder.headerText.setText(String.format(entity.headerFormat,
					entity.headerFormatCount));
		} else {
			holder.headerText.setVisibility(View.GONE);
			holder.itemLayout.setVisibility(View.VISIBLE);
			Bitmap bitmap = ImageCache.loadBitmap(entity.cacheKey);
			if (bitmap != null) {
				holder.icon.setImageBitmap(bitmap);
			} else {
				holder.icon.setImageResource(R.drawable.ic_launcher);
			}
			holder.nameText.setText(entity.appName);
			holder.timeText.setText(DateFormatter.formatTime(
					DatePattern.yyyy$MM$dd, entity.time));
			// Hidden on every item bind, so a recycled row starts with its menu hidden.
			holder.menuLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	public final boolean isEnabled(int position) {
		// position must be in range, since getEntity returns null otherwise.
		return !getEntity(position).isHeader;
	}
}
