/*
 * Stores red-list numbers in a database table through BaseDao and keeps a RedNumberPrefs cache of
 * them. save deletes any row matching the normalized number and removes that number from the
 * cache. It then inserts the entity and caches its number. isRedListed always tests entries
 * containing * or # as wildcard patterns before falling back to the exact lookup in findByNumber.
 */
package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.module.harass.entity.RedListEntity;

import java.util.ArrayList;
import java.util.List;

public final class RedListStore extends BaseDao {
	public static RedListStore instance;
	private RedNumberPrefs cache;

	public RedListStore(Context context) {
		super(context, (byte) 0);
		this.cache = RedNumberPrefs.getInstance(context);
	}

	/**
	 * Returns the first matching row or null. Special numbers match rows with a null phone_number.
	 * Other numbers match the normalized text and, when it has no * or #, its numeric value.
	 */
	public RedListEntity findByNumber(final String phoneNumber) {
		List<RedListEntity> blackList = null;
		try {
			final QueryBuilder queryBuilder = QueryBuilder.forClass(RedListEntity.class);
			if (PhoneNumberHelper.isSpecialNumber(phoneNumber)) {
				queryBuilder.where("phone_number", "=", null);
				blackList = this.db.query(queryBuilder);
			} else {
				final String normalized = PhoneNumberHelper.normalizePhoneNumber(phoneNumber);
				if (normalized != null) {
					queryBuilder.where("phone_number", "=", normalized);
					if (!normalized.contains("*") && !normalized.contains("#")) {
						queryBuilder.or("phone_number", "=", Long.parseLong(normalized));
					}
					blackList = this.db.query(queryBuilder);
				}
			}
			if (blackList != null && blackList.size() > 0) {
				return blackList.get(0);
			}
		} catch (ServiceException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	public void save(Object object) {
		RedListEntity entity = (RedListEntity) object;
		final String normalized = PhoneNumberHelper.normalizePhoneNumber(entity.getPhoneNumber());
		// The special-number check runs on the number as given, before normalization, and save
		// returns without storing such a number.
		if (PhoneNumberHelper.isSpecialNumber(entity.getPhoneNumber())) {
			return;
		}
		entity.setPhoneNumber(normalized);
		// the cached number is removed once more unless the empty-number rows were deleted
		deleteExisting: {
			try {
				if (PhoneNumberHelper.isSpecialNumber(normalized)) {
					final Condition conditon = Condition.create("phone_number", "=", (String) null);
					this.db.delete(RedListEntity.class, conditon);
					break deleteExisting;
				}
				final Condition conditon = Condition.create("phone_number", "=", normalized);
				if (!normalized.contains("*") && !normalized.contains("#")) {
					conditon.and("phone_number", "=", Long.parseLong(normalized));
				}
				this.db.delete(RedListEntity.class, conditon);
			} catch (ServiceException ex) {
				ex.printStackTrace();
			}
			this.cache.removeNumber(normalized);
		}
		this.cache.removeNumber(normalized);
		// The number is cached only after the insert, using the normalized value set on the
		// entity.
		super.save(entity);
		this.cache.addNumber(entity.getPhoneNumber());
	}

	public boolean isRedListed(final String phoneNumber) {
		List<String> matchedRedList = null;
		matchedRedList = new ArrayList<String>();
		// The full table is read on each call to gather the pattern entries.
		final List<RedListEntity> redList = this.findAll();
		if (redList != null && redList.size() > 0) {
			for (int i = 0; i < redList.size(); ++i) {
				final String number = redList.get(i).getPhoneNumber();
				if (!PhoneNumberHelper.isSpecialNumber(number) && (number.contains("*") || number.contains("#"))) {
					matchedRedList.add(number);
				}
			}
		}
		for (final String w : matchedRedList) {
			if (PhoneNumberHelper.matchesWildcard(w, phoneNumber)) {
				return true;
			}
		}
		return this.findByNumber(phoneNumber) != null;
	}

	@Override
	public void clear() {
		super.clear();
		this.cache.clearAll();
	}
}
