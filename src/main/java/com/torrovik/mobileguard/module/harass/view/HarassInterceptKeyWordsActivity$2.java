package com.torrovik.mobileguard.module.harass.view;

import android.view.View;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.harass.entity.KeywordEntity;

import java.util.Iterator;

	final class HarassInterceptKeyWordsActivity$2
		implements View.OnClickListener
{
		HarassInterceptKeyWordsActivity$2(HarassInterceptKeyWordsActivity parent)
		{
				this.activity = parent;
		}

		final HarassInterceptKeyWordsActivity activity;

	/**
	 * Accepts a word only if it has no space, is 1 to 6 characters long and is not already listed.
	 * Every format rejection shows the same toast.
	 */
	@Override
	public void onClick(View v)
	{
			String word = this.activity.keywordInput.getText().toString();
			// Only the plain space character is checked here.
			if (word.indexOf(" ") != -1) {
				Toast.makeText(this.activity.getApplicationContext()
						, R.string.keywords_not_is_allowed
						, Toast.LENGTH_SHORT).show();
			} else {
				if (word.length() == 0) {
					Toast.makeText(this.activity.getApplicationContext()
							, R.string.keywords_not_is_allowed
							, Toast.LENGTH_SHORT).show();
				} else {
					// length() counts UTF-16 units: "abcdef" (6) passes and "abcdefg" (7) is
					// rejected.
					if (word.length() > 6) {
						Toast.makeText(this.activity.getApplicationContext()
								, R.string.keywords_not_is_allowed
								, Toast.LENGTH_SHORT).show();
					} else {
						if (HarassInterceptKeyWordsActivity.getKeywords(this.activity) != null && HarassInterceptKeyWordsActivity.getKeywords(this.activity).size() > 0) {
							{
								Iterator iterator = HarassInterceptKeyWordsActivity.getKeywords(this.activity).iterator();
								for (; iterator.hasNext();) {
									KeywordEntity e = (KeywordEntity) iterator.next();
									// This is an exact, case-sensitive match, so "Ad" and "ad" are
									// both allowed.
									if (e.getKeyword().equals(word)) {
										Toast.makeText(this.activity.getApplicationContext()
												, R.string.keywords_already_exist
												, Toast.LENGTH_SHORT).show();
										return;
									}
								}
							}
						}
						KeywordEntity entity = new KeywordEntity();
						entity.setKeyword(word);
						// The word is persisted before the in-memory list changes.
						HarassInterceptKeyWordsActivity.getKeywordStore(this.activity).save(entity);
						// Clearing the field makes the reused dialog open empty next time.
						this.activity.keywordInput.setText("");
						// Index 0 puts the newest word at the top of the list.
						HarassInterceptKeyWordsActivity.getKeywords(this.activity).add(0, entity);
						if (this.activity.dialog.isShowing()) {
							this.activity.dialog.dismiss();
						}
						HarassInterceptKeyWordsActivity.getAdapter(this.activity).notifyDataSetChanged();
					}
				}
			}
	}

}
