package unnamed;

import com.torrovik.mobileguard.harass.entity.SmsHistoryEntity;

import java.util.Comparator;

/**
 * Blocked SMS, longest number first.
 */
public class LengthDescComparator implements Comparator<SmsHistoryEntity> {
    @Override
    public int compare(SmsHistoryEntity lhs, SmsHistoryEntity rhs) {
        return rhs.getPhoneNumber().length() - lhs.getPhoneNumber().length();
    }
}
