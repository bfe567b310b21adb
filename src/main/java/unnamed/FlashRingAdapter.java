/*
 * Supplies the rows of the flash-speed list in FlashRingActivity, one row per entry of the
 * activity's speedNames, each showing the name and a play icon. Rows reuse recycled views through
 * a FlashRingViewHolder stored as the view tag. Tapping the play icon starts the activity's flash
 * service for that row's position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.plugin.flashRing.FlashRingActivity;

import java.util.ArrayList;
import java.util.List;

public final class FlashRingAdapter extends BaseAdapter
{

	private Context context;

	private List items;

	final FlashRingActivity activity;

	public FlashRingAdapter(FlashRingActivity activity, Context context)
	{
		this.activity = activity;
		this.context = context;
		// Filled once from speedNames at construction, so later changes to that array do not reach
		// the list.
		items = new ArrayList();
		for(int i = 0; i < activity.speedNames.length; i++)
		{
			TextFlagPair pair = new TextFlagPair();
			pair.text = activity.speedNames[i];
			pair.enabled = false;
			items.add(pair);
		}

	}

	public final int getCount()
	{
		return items.size();
	}

	public final Object getItem(int position)
	{
		return items.get(position);
	}

	public final long getItemId(int position)
	{
		return (long)position;
	}

	public final View getView(final int position, View view, ViewGroup parent)
	{
		FlashRingViewHolder holder;

		if (view == null) {
			view = View.inflate(context, R.layout.flash_fre_dialog_item, null);
			TextView textView = (TextView)view.findViewById(R.id.flash_fre_name);
			ImageView imageView = (ImageView)view.findViewById(R.id.flash_fre_play);
			holder = new FlashRingViewHolder(this);
			holder.nameView = textView;
			holder.playView = imageView;
			view.setTag(holder);
		} else {
			holder =
					(FlashRingViewHolder) view.getTag();
		}

		TextFlagPair pair = (TextFlagPair)items.get(position);
		holder.nameView.setText(pair.text);
		// The listener is replaced on every bind, so a recycled row always starts the flash for
		// its current position, not the one it was first created for.
		holder.playView.setOnClickListener(new android.view.View.OnClickListener() {

			public final void onClick(View v)
			{
				FlashRingActivity.startFlashService(activity, position, "flash_start");
			}

			});
		return view;
	}

}
