/*
 * Keeps one shared data-access object for white-list numbers. findByNumber matches the normalized
 * number's text or numeric form, or rows with a null phone_number for special numbers. save uses
 * findByNumber to choose between inserting and deleting. isWhiteListed can test entries containing
 * * or # as wildcard patterns before the exact lookup.
 */
package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.module.harass.entity.WhiteListEntity;

import java.util.ArrayList;
import java.util.List;

public final class WhiteListManager extends BaseDao<WhiteListEntity> {

	private WhiteListManager(Context context) {
		super(context);
	}

	private static WhiteListManager instance = null;

	public static WhiteListManager getInstance(Context context) {
		if (null == instance && null == context) {
			throw new IllegalArgumentException("Argument context can't be null!!!");
		}

		if (null == instance) {
			instance = new WhiteListManager(context);
		}
		return instance;
	}

	public WhiteListEntity findByNumber(String phoneNumber) {
		List<WhiteListEntity> whiteList = null;
		WhiteListEntity whiteListEn = null;
		if (PhoneNumberHelper.isSpecialNumber(phoneNumber)) {
			try {
				QueryBuilder builder = QueryBuilder.forClass(WhiteListEntity.class);
				builder.where("phone_number", "=", null);
				whiteList = this.db.query(builder);
			} catch (ServiceException e) {
				e.printStackTrace();
			}
			if (null != whiteList && whiteList.size() > 0) {
				whiteListEn = whiteList.get(0);
			}
		} else {
			String normalizedPhoneNumber = PhoneNumberHelper.normalizePhoneNumber(phoneNumber);
			if (normalizedPhoneNumber != null) {
				try {
					QueryBuilder builder = QueryBuilder.forClass(WhiteListEntity.class);
					builder.where("phone_number", "=", normalizedPhoneNumber);
					// A normalized number that does not parse as a long, such as one with *,
					// leaves only the text match after the exception is printed.
					try {
						builder.or("phone_number", "=", Long.parseLong(normalizedPhoneNumber));
					} catch (Exception exception) {
						exception.printStackTrace();
					}
					whiteList = this.db.query(builder);
				} catch (ServiceException e) {
					e.printStackTrace();
				}
				if (whiteList != null && whiteList.size() > 0) {
					whiteListEn = whiteList.get(0);
				}
			}
		}
		return whiteListEn;
	}

	@Override
	public void save(WhiteListEntity whiteListEn) {
		if (PhoneNumberHelper.isSpecialNumber(whiteListEn.getPhoneNumber())) {
			return;
		}
		// Saving a number that is already listed deletes its row under the stored id instead of
		// inserting, so a second save of the same number removes it.
		whiteListEn.setPhoneNumber(PhoneNumberHelper.normalizePhoneNumber(whiteListEn.getPhoneNumber()));
		WhiteListEntity tmp = findByNumber(whiteListEn.getPhoneNumber());
		if (tmp != null) {
			whiteListEn.setId(tmp.getId());
			super.delete(whiteListEn);
		} else {
			super.save(whiteListEn);
		}
	}

	public boolean isWhiteListed(String phoneNumber, boolean exect) {
		// Wildcard entries are tried only when exect is true. Otherwise findByNumber alone
		// decides.
		if (exect) {
			List<String> matchedWhiteList = new ArrayList<String>();
			List<WhiteListEntity> whiteList = findAll();
			// Every call reads the whole table and keeps non-special entries with * or # as
			// patterns.
			if (whiteList != null && whiteList.size() > 0) {
				for (int i = 0; i < whiteList.size(); i++) {
					String number = whiteList.get(i).getPhoneNumber();
					if (!PhoneNumberHelper.isSpecialNumber(number) && (number.contains("*") || number.contains("#"))) {
						matchedWhiteList.add(number);
					}
				}
			}
			for (String w : matchedWhiteList) {
				if (PhoneNumberHelper.matchesWildcard(w, phoneNumber)) {
					return true;
				}
			}
		}
		return findByNumber(phoneNumber) != null;
	}
}
