package unnamed;

import com.torrovik.mobileguard.harass.entity.SmsHistoryEntity;

import java.util.Comparator;

/**
 * Blocked SMS, oldest first.
 */
public class TimeAscComparator implements Comparator<SmsHistoryEntity> {
    @Override
    public int compare(SmsHistoryEntity lhs, SmsHistoryEntity rhs) {
        return Long.compare(lhs.getDateTime(), rhs.getDateTime());
    }
}
