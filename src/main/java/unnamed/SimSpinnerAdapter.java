/*
 * Shows LabelledCode items in a spinner by their label. The closed view uses spinner_simple and
 * the dropdown rows use spinner_item. ArrayAdapter keeps the list given to the constructor, so
 * callers edit it in place and call notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

import java.util.List;

public final class SimSpinnerAdapter extends ArrayAdapter<LabelledCode>
{
	private LayoutInflater inflater;

	public SimSpinnerAdapter(Context context, List<LabelledCode> dataSource) {
		super(context, R.layout.spinner_simple, dataSource);
		inflater = (LayoutInflater)context.getSystemService(
			Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final View getDropDownView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		// A recycled row is reused when one is passed in; the layout's root must be a TextView for
		// the cast below.
		if (itemView == null)
		{
			itemView = inflater.inflate(
				R.layout.spinner_item, parent, false);
		}

		((TextView)itemView).setText(getItem(position).label);
		return itemView;
	}


	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		// Same reuse as the dropdown, but inflates the spinner_simple layout for the closed
		// spinner.
		if (itemView == null)
		{
			itemView = inflater.inflate(
				R.layout.spinner_simple, parent, false);
		}
		((TextView)itemView).setText(getItem(position).label);
		return itemView;
	}


}
