package unnamed;

import com.torrovik.mobileguard.module.harass.entity.SmsSpamEntity;

import java.util.Comparator;

public final class SmsSpamDateComparator implements Comparator {

	/**
	 * Orders by date ascending in whole seconds. Entities less than 1000 ms apart compare equal.
	 */
	public final int compare(Object slhs, Object srhs) {
		SmsSpamEntity lhs = (SmsSpamEntity) slhs;
		SmsSpamEntity rhs = (SmsSpamEntity) srhs;
		return (int) ((lhs.getDateTime() - rhs.getDateTime()) / 1000);
	}
}
