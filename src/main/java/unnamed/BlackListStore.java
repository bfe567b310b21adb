/*
 * Stores blocked phone numbers in a database table through BaseDao and answers whether an incoming
 * number is blocked. Numbers are normalized before they are written or looked up. A lookup tries
 * the text form and also the numeric form when the number has no * or #, since a row may hold
 * either. isBlocked first tests entries containing * or # as wildcard patterns, then falls back to
 * the exact lookup in queryByNumber.
 */
package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.module.harass.entity.BlackListEntity;

import java.util.ArrayList;
import java.util.List;

public final class BlackListStore extends BaseDao {
	public static BlackListStore instance;

	public BlackListStore(Context context) {
		super(context, (byte) 0);
	}

	/**
	 * Returns the first matching row or null. Special numbers match rows whose phone_number is
	 * null. A null normalization or a ServiceException also yields null.
	 */
	private BlackListEntity queryByNumber(final String phoneNumber) {
		List<BlackListEntity> blackList = null;
		try {
			final QueryBuilder queryBuilder = QueryBuilder.forClass(BlackListEntity.class);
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
		BlackListEntity entity = (BlackListEntity) object;
		// Rows matching the normalized number are deleted before the insert. A ServiceException
		// there is printed, and the save still goes ahead with the normalized number written back.
		final String normalized = PhoneNumberHelper.normalizePhoneNumber(entity.getPhoneNumber());
		if (PhoneNumberHelper.isSpecialNumber(normalized)) {
			return;
		}
		try {
			if (PhoneNumberHelper.isSpecialNumber(normalized)) {
				final Condition conditon = Condition.create("phone_number", "=", (String) null);
				this.db.delete(BlackListEntity.class, conditon);
			} else {
				final Condition conditon = Condition.create("phone_number", "=", normalized);
				if (!normalized.contains("*") && !normalized.contains("#")) {
					conditon.and("phone_number", "=", Long.parseLong(normalized));
				}
				this.db.delete(BlackListEntity.class, conditon);
			}
		} catch (ServiceException ex) {
			ex.printStackTrace();
		}
		entity.setPhoneNumber(normalized);
		super.save(entity);
	}

	public boolean isBlocked(final String phoneNumber) {
		List<String> matchedBlackList = null;
		matchedBlackList = new ArrayList<String>();
		// findAll reads the whole table on every call. Only non-special entries containing * or #
		// are kept as patterns.
		final List<BlackListEntity> blackList = this.findAll();
		if (blackList != null && blackList.size() > 0) {
			for (int i = 0; i < blackList.size(); ++i) {
				final String number = blackList.get(i).getPhoneNumber();
				if (!PhoneNumberHelper.isSpecialNumber(number) && (number.contains("*") || number.contains("#"))) {
					matchedBlackList.add(number);
				}
			}
		}
		for (final String w : matchedBlackList) {
			if (PhoneNumberHelper.matchesWildcard(w, phoneNumber)) {
				return true;
			}
		}
		return this.queryByNumber(phoneNumber) != null;
	}
}
