/*
 * Shows the keyword list held by the activity, one row per keyword with a delete button. Each
 * delete asks for confirmation in a dialog, then removes the keyword from the activity's store and
 * from its in-memory list and redraws through the activity's adapter.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.module.harass.entity.KeywordEntity;
import com.torrovik.mobileguard.module.harass.view.HarassInterceptKeyWordsActivity;

public final class KeywordListAdapter extends BaseAdapter {

	public KeywordListAdapter(HarassInterceptKeyWordsActivity activity) {
		this.activity = activity;
	}

	final HarassInterceptKeyWordsActivity activity;

	@Override
	public int getCount() {
		return HarassInterceptKeyWordsActivity.getKeywords(activity).size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are bound straight from the activity's list in getView, so no item or stable id is
		// exposed here.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		KeywordViewHolder holder = null;
		final KeywordEntity entity;
		// A row view is inflated only when none is handed back for reuse; its text view and delete
		// button are then cached in the tag's holder.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.keywords_list_item, null);
			holder = new KeywordViewHolder(this);
			holder.keywordView = (TextView) convertView.findViewById(R.id.keywords);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.btn_delete);
			convertView.setTag(holder);
		} else {
			holder = (KeywordViewHolder) convertView.getTag();
		}

		entity = (KeywordEntity) HarassInterceptKeyWordsActivity.getKeywords(activity).get(position);
		holder.keywordView.setText(entity.getKeyword());
		// A new listener is set on every bind so that a recycled row deletes the entity and
		// position it now shows, not those of the row it was first inflated for.
		holder.deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final DialogFactory factory = new DialogFactory(activity);
				factory.setTitle(com.torrovik.mobileguard.R.string.cmcc_warm);
				factory.setMsg(com.torrovik.mobileguard.R.string.confirm_delete);
				factory.mBtnOK.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The store is updated first, then the in-memory list entry at the
						// position captured at bind time is removed, and only then is the adapter
						// told to redraw.
						HarassInterceptKeyWordsActivity.getKeywordStore(activity).delete(entity);
						HarassInterceptKeyWordsActivity.getKeywords(activity).remove(position);
						HarassInterceptKeyWordsActivity.getAdapter(activity).notifyDataSetChanged();
						factory.dismiss();
					}
				});
				factory.mBtnCancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						factory.dismiss();
					}
				});
				factory.show();
			}
		});
		return convertView;
	}
}
