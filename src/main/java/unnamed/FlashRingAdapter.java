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

	/**
	 * One row per speed name, all starting disabled.
	 */
	public FlashRingAdapter(FlashRingActivity flashringactivity, Context context1)
	{
		activity = flashringactivity;
		context = context1;
		items = new ArrayList();
		for(int i = 0; i < flashringactivity.speedNames.length; i++)
		{
			TextFlagPair textflagpair = new TextFlagPair();
			textflagpair.text = flashringactivity.speedNames[i];
			textflagpair.enabled = false;
			items.add(textflagpair);
		}

	}

	public final int getCount()
	{
		return items.size();
	}

	public final Object getItem(int i)
	{
		return items.get(i);
	}

	public final long getItemId(int i)
	{
		// The id is the position. Items are never reordered here.
		return (long)i;
	}

	public final View getView(final int position, View view, ViewGroup viewgroup)
	{
		FlashRingViewHolder holder;

		// Rows are recycled, and the holder saves repeated findViewById calls.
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

		TextFlagPair textflagpair = (TextFlagPair)items.get(position);
		holder.nameView.setText(textflagpair.text);
		// The listener is replaced on every bind, so a recycled row plays its current position.
		holder.playView.setOnClickListener(new android.view.View.OnClickListener() {

			public final void onClick(View view2)
			{
				FlashRingActivity.startFlashService(activity, position, "flash_start");
			}

			});
		return view;
	}

}
