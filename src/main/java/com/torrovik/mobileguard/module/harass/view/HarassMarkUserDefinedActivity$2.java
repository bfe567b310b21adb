package com.torrovik.mobileguard.module.harass.view;

import android.view.View;
import android.widget.Toast;

import com.torrovik.mobileguard.module.harass.entity.UserMarkTypeEntity;

import java.util.Iterator;

final class HarassMarkUserDefinedActivity$2
	implements View.OnClickListener
{
	HarassMarkUserDefinedActivity$2(HarassMarkUserDefinedActivity parent)
	{
			this.activity = parent;
	}

	final HarassMarkUserDefinedActivity activity;

	/**
	 * Accepts a type only if it has no plain space, is 1 to 5 characters long and is not already
	 * listed. For example, "abcde" passes and "abcdef" is rejected.
	 */
	@Override
	public void onClick(View v)
	{
			String type = this.activity.markInput.getText().toString();
			if (type.indexOf(" ") != -1) {
				Toast.makeText(this.activity.getApplicationContext()
						, "请输入合法自定义标记"
						, Toast.LENGTH_SHORT).show();
			} else {
				if (type.length() == 0) {
					Toast.makeText(this.activity.getApplicationContext()
							, "请输入合法自定义标记"
							, Toast.LENGTH_SHORT).show();
				} else {
					if (type.length() > 5) {
						Toast.makeText(this.activity.getApplicationContext()
								, "请输入合法自定义标记"
								, Toast.LENGTH_SHORT).show();
					} else {
						if (HarassMarkUserDefinedActivity.getMarkTypes(this.activity) != null && HarassMarkUserDefinedActivity.getMarkTypes(this.activity).size() > 0) {
							{
								Iterator iterator = HarassMarkUserDefinedActivity.getMarkTypes(this.activity).iterator();
								for (; iterator.hasNext();) {
									UserMarkTypeEntity e = (UserMarkTypeEntity) iterator.next();
									// This is an exact, case-sensitive comparison against the
									// listed types.
									if (e.markType.equals(type)) {
										Toast.makeText(this.activity.getApplicationContext()
												, "自定义标记已经存在，请勿重复输入"
												, Toast.LENGTH_SHORT).show();
										return;
									}
								}
							}
						}
						UserMarkTypeEntity entity = new UserMarkTypeEntity();
						entity.markType = type;
						// Saved to the store first, then prepended at index 0 so the newest type
						// is shown at the top.
						HarassMarkUserDefinedActivity.getMarkTypeStore(this.activity).save(entity);
						// Clearing the field makes the reused dialog open empty next time.
						this.activity.markInput.setText("");
						HarassMarkUserDefinedActivity.getMarkTypes(this.activity).add(0, entity);
						if (this.activity.dialog.isShowing()) {
							this.activity.dialog.dismiss();
						}
						HarassMarkUserDefinedActivity.getAdapter(this.activity).notifyDataSetChanged();
					}
				}
			}
	}

}
