/*
 * Raw Comparator that casts both arguments to SmsSpamEntity and compares getDateTime with
 * Long.compare, which cannot overflow the way subtracting the values could.
 */
package unnamed;

import com.torrovik.mobileguard.module.harass.entity.SmsSpamEntity;

import java.util.Comparator;

public final class SmsSpamDateComparator implements Comparator {

	/**
	 * Orders by date ascending.
	 */
	public final int compare(Object slhs, Object srhs) {
		SmsSpamEntity lhs = (SmsSpamEntity) slhs;
		SmsSpamEntity rhs = (SmsSpamEntity) srhs;
		return Long.compare(lhs.getDateTime(), rhs.getDateTime());
	}
}
