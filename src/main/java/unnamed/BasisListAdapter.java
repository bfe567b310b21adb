/*
 * Feeds the activity's list of basis entities into a list view, one row per entity, reading both
 * that list and a phone-number-to-name map through static accessors on the activity each time.
 * Rows are recycled: a row view is inflated only when none is handed back, and its two text views
 * are cached in a BasisViewHolder kept as the view's tag.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.harass.entity.BasisListEntity;
import com.torrovik.mobileguard.module.harass.view.HarassInterceptBasisListActivity;

public final class BasisListAdapter extends BaseAdapter {

	private BasisListAdapter(HarassInterceptBasisListActivity activity) {
		this.activity = activity;
	}

	public BasisListAdapter(HarassInterceptBasisListActivity activity, byte b) {
		this(activity);
	}

	final HarassInterceptBasisListActivity activity;

	@Override
	public int getCount() {
		// A null entity list counts as empty, so the list shows no rows instead of failing.
		return HarassInterceptBasisListActivity.getEntities(activity) != null
				? HarassInterceptBasisListActivity.getEntities(activity).size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getEntity(position);
	}

	public BasisListEntity getEntity(int position) {
		// Returns null when the list is null, and otherwise casts the element at position to
		// BasisListEntity.
		return HarassInterceptBasisListActivity.getEntities(activity) != null
				? (BasisListEntity) HarassInterceptBasisListActivity.getEntities(activity).get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BasisViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(activity.getApplicationContext(), R.layout.harass_basis_item, null);
			holder = new BasisViewHolder((byte) 0);

			holder.nameView = (TextView) convertView.findViewById(R.id.tv_harass_basis_name_and_number);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_harass_basis_date);

			convertView.setTag(holder);
		} else {
			holder = (BasisViewHolder) convertView.getTag();
		}
		BasisListEntity entity = getEntity(position);
		String phoneNumber = entity.getPhoneNumber();
		String name;

		// The contact map entry for the number wins over the name stored on the entity; an empty
		// or missing entry falls back to the entity's name.
		if (TextUtils.isEmpty((String) HarassInterceptBasisListActivity.getDisplayNames(activity).get(phoneNumber))) {
			name = entity.getDisplayName();
		} else {
			name = (String) HarassInterceptBasisListActivity.getDisplayNames(activity).get(phoneNumber);
		}

		// A name equal to the number is not repeated: number 1234 with name Ann shows "1234
		// (Ann)", while name 1234 or an empty name shows just "1234".
		if (!TextUtils.isEmpty(name) && !name.equals(phoneNumber)) {
			name = phoneNumber + " (" + name + ")";
			holder.nameView.setText(name);
		} else {
			holder.nameView.setText(phoneNumber);
		}

		holder.dateView.setText(DateFormatter.formatTime(DatePattern.yyyy$MM$dd_HH_mm, entity.getDateTime()));
		return convertView;
	}
}
