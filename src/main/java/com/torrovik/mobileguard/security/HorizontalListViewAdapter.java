/*
 * Adapter for a horizontal strip of up to five app icons, newest last. addItem appends and drops
 * the oldest icon once five are held, but does not refresh the view, so callers call
 * notifyDataSetChanged themselves; clearItem empties the list and refreshes. Each cell is a square
 * ImageView sized from the constructor's height argument.
 */
package com.torrovik.mobileguard.security;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torrovik.mobileguard.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceUtil;

public class HorizontalListViewAdapter extends BaseAdapter {

	private List<Drawable> appIconList = new ArrayList<Drawable>();
	private Context context;
	private int mWidth, mHeight;

	public HorizontalListViewAdapter(Context context ,int height,int width) {
		// Both fields take the height argument, and the cell side is mWidth / 5, so a height of
		// 500 gives 100-pixel cells.
		mWidth=height;
		mHeight=height;
		this.context = context;
	}

	public int addItem(Drawable drawable) {
		// With five icons held, adding a sixth removes index 0 and the returned size stays 5.
		if (appIconList.size() >= 5) {
			appIconList.remove(0);
		}
		appIconList.add(drawable);
		return appIconList.size();
	}

	public void clearItem() {
		if (appIconList != null) {
			appIconList.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return appIconList.size();
	}

	@Override
	public Object getItem(int position) {
		return appIconList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HorizontalListViewAdapterViewHolder holder = new HorizontalListViewAdapterViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.horizontal_listv_item, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.horzontal_lv_item_iv);

			ViewGroup.LayoutParams lp = holder.iv.getLayoutParams();
			// Size and 10dp padding are set only when a cell is inflated; recycled cells keep
			// them.
			lp.width = mWidth / 5;
			lp.height = lp.width;
			holder.iv.setPadding(DeviceUtil.dipToPx(context, 10.0F),
					DeviceUtil.dipToPx(context, 10.0F), DeviceUtil.dipToPx(context, 10.0F),
					DeviceUtil.dipToPx(context, 10.0F));
			holder.iv.setLayoutParams(lp);
			convertView.setTag(holder);
		} else {
			holder = (HorizontalListViewAdapterViewHolder) convertView.getTag();
		}

		try {
			holder.iv.setImageDrawable(appIconList.get(position));
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			holder.iv.setImageResource(R.drawable.ic_default);
		}

		return convertView;
	}

}
