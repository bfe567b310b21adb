/*
 * Keeps one shared data-access object for red-list numbers and also records the numbers in a
 * RedNumberPrefs cache. save, update and clear each change the table and then the cache.
 * findByNumber normalizes a number and matches its text form or its numeric form. isRedListed can
 * also test entries containing * or # as wildcard patterns before that exact lookup.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.torrovik.mobileguard.module.harass.entity.RedListEntity;

import java.util.ArrayList;
import java.util.List;

public final class RedListManager extends BaseDao<RedListEntity> {

	private RedListManager(Context context) {
		super(context);
		this.cache = RedNumberPrefs.getInstance(this.context);
	}

	private static RedListManager instance = null;
	private RedNumberPrefs cache = null;

	public static RedListManager getInstance(Context context) {
		if (null == instance && null == context) {
			throw new IllegalArgumentException("Argument context can't be null!!!");
		}

		if (null == instance) {
			instance = new RedListManager(context);
		}
		return instance;
	}

	public RedListEntity findByNumber(String phoneNumber) {
		RedListEntity redListEntity = null;
		try {
			if (PhoneNumberHelper.isSpecialNumber(phoneNumber)) {
				QueryBuilder builder = QueryBuilder.forClass(RedListEntity.class);
				builder.where("phone_number", "=", null);
				List<RedListEntity> redList = this.db.query(builder);
				if (redList != null && redList.size() != 0) {
					redListEntity = redList.get(0);
				}
			} else {
				String normalizedPhoneNumber = PhoneNumberHelper.normalizePhoneNumber(phoneNumber);
				if (normalizedPhoneNumber != null) {
					QueryBuilder builder = QueryBuilder.forClass(RedListEntity.class);
					builder.where("phone_number", "=", normalizedPhoneNumber);
					// When the normalized text does not parse as a long, such as one containing *,
					// the exception is printed. Only the text match is then used.
					try {
						// also match numbers stored as numeric values
						builder.or("phone_number", "=", Long.parseLong(normalizedPhoneNumber));
					} catch (Exception exception) {
						exception.printStackTrace();
					}

					List<RedListEntity> list = this.db.query(builder);
					if (list.size() > 0) {
						redListEntity = list.get(0);
					}
				}
			}
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		return redListEntity;
	}

	@Override
	public void save(RedListEntity redListEntity) {
		if (PhoneNumberHelper.isSpecialNumber(redListEntity.getPhoneNumber())) {
			return;
		}
		// Saving a number that is already listed deletes its row and drops it from the cache, so a
		// second save of the same number undoes the first. An empty normalized number changes
		// nothing.
		redListEntity.setPhoneNumber(PhoneNumberHelper.normalizePhoneNumber(redListEntity.getPhoneNumber()));
		if (!TextUtils.isEmpty(redListEntity.getPhoneNumber())) {
			RedListEntity e = findByNumber(redListEntity.getPhoneNumber());
			if (e != null) {
				redListEntity.setId(e.getId());
				super.delete(redListEntity);
				cache.removeNumber(e.getPhoneNumber());
			} else {
				super.save(redListEntity);
				cache.addNumber(redListEntity.getPhoneNumber());
			}
		}
	}

	public boolean isRedListed(String phoneNumber, boolean exact) {
		// Wildcard entries are tried only when exact is true. Otherwise findByNumber alone
		// decides.
		if (exact) {
			List<String> matchedRedList = new ArrayList<String>();
			List<RedListEntity> redList = findAll();
			if (redList != null && redList.size() > 0) {
				int i = 0;
				while (i < redList.size()) {
					String number = redList.get(i).getPhoneNumber();
					if (!PhoneNumberHelper.isSpecialNumber(number) && (number.contains("*") || number.contains("#"))) {
						matchedRedList.add(number);
					}
					i++;
				}
			}

			for (String w : matchedRedList) {
				if (PhoneNumberHelper.matchesWildcard(w, phoneNumber)) {
					return true;
				}
			}
		}
		return findByNumber(phoneNumber) != null;
	}

	@Override
	public void update(RedListEntity entity) {
		try {
			// The numbers stored under this id are removed from the cache before the update, and
			// the new number is added after it. This way a changed number leaves no old cache
			// entry. A ServiceException from this lookup skips both the update and the cache
			// change.
			QueryBuilder query = QueryBuilder.forClass(RedListEntity.class);
			query.where("_id", "=", entity.getId());
			List<RedListEntity> reads = db.query(query);
			if (reads != null && reads.size() > 0) {
				for (RedListEntity tmp : reads) {
					cache.removeNumber(tmp.getPhoneNumber());
				}
			}
			super.update(entity);
			cache.addNumber(entity.getPhoneNumber());
		} catch (ServiceException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void clear() {
		super.clear();
		cache.clearAll();
	}

}
