/*
 * Stores white-list numbers in a database table through BaseDao and answers whether a number is
 * white-listed. save normalizes the number, deletes rows matching it and inserts the entity.
 * isWhiteListed first tests entries containing * or # as wildcard patterns, then uses the exact
 * lookup in queryByNumber. That lookup tries the text form and, when the number has no * or #, the
 * numeric form.
 */
package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.module.harass.entity.WhiteListEntity;

import java.util.ArrayList;
import java.util.List;

public final class WhiteListStore extends BaseDao {
	public static WhiteListStore instance;

	public WhiteListStore(Context context) {
		super(context);
	}

	/**
	 * Returns the first matching row or null. Special numbers match rows with a null phone_number.
	 * A failed normalization or a ServiceException also gives null.
	 */
	private WhiteListEntity queryByNumber(String phoneNumber) {
		List<WhiteListEntity> whiteList = null;
		try {
			QueryBuilder builder = QueryBuilder.forClass(WhiteListEntity.class);
			if (PhoneNumberHelper.isSpecialNumber(phoneNumber)) {
				builder.where("phone_number", "=", null);
				whiteList = this.db.query(builder);
			} else {
				String normalized = PhoneNumberHelper.normalizePhoneNumber(phoneNumber);
				if (normalized != null) {
					builder.where("phone_number", "=", normalized);
					if (!normalized.contains("*") && !normalized.contains("#")) {
						builder.or("phone_number", "=", Long.parseLong(normalized));
					}
					whiteList = this.db.query(builder);
				}
			}
			if (whiteList != null && whiteList.size() > 0) {
				return whiteList.get(0);
			}
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void save(Object object) {
		WhiteListEntity entity = (WhiteListEntity) object;
		// The special-number check runs on the normalized value, and save returns without storing
		// such a number.
		String normalized = PhoneNumberHelper.normalizePhoneNumber(entity.getPhoneNumber());
		if (PhoneNumberHelper.isSpecialNumber(normalized)) {
			return;
		}
		try {
			if (PhoneNumberHelper.isSpecialNumber(normalized)) {
				Condition conditon = Condition.create("phone_number", "=", null);
				this.db.delete(WhiteListEntity.class, conditon);
			} else {
				Condition conditon = Condition.create("phone_number", "=", normalized);
				if (!normalized.contains("*") && !normalized.contains("#")) {
					conditon.and("phone_number", "=", Long.parseLong(normalized));
				}
				this.db.delete(WhiteListEntity.class, conditon);
			}

		} catch (ServiceException e) {
			e.printStackTrace();
		}
		// The normalized number is written back, so the stored row holds the same form that
		// queryByNumber searches for.
		entity.setPhoneNumber(normalized);
		super.save(entity);
	}

	public boolean isWhiteListed(final String phoneNumber) {
		List<String> matchedBlackList = null;
		matchedBlackList = new ArrayList<String>();
		// matchedBlackList collects the pattern entries of this white list.
		final List<WhiteListEntity> blackList = this.findAll();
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
