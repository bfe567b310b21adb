package unnamed;

import com.torrovik.mobileguard.harass.entity.SmsHistoryEntity;

import java.util.Comparator;

/**
 * Blocked SMS, newest first.
 */
public class TimeDescComparator implements Comparator<SmsHistoryEntity> {
    @Override
    public int compare(SmsHistoryEntity lhs, SmsHistoryEntity rhs) {
        return Long.compare(rhs.getDateTime(), lhs.getDateTime());
    }
}
