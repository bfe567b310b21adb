package unnamed;

import com.torrovik.mobileguard.harass.entity.SmsHistoryEntity;

import java.util.Comparator;

/**
 * Blocked SMS, shortest number first.
 */
public class LengthAscComparator implements Comparator<SmsHistoryEntity> {
    @Override
    public int compare(SmsHistoryEntity lhs, SmsHistoryEntity rhs) {
        return lhs.getPhoneNumber().length() - rhs.getPhoneNumber().length();
    }
}
