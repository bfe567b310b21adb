package unnamed;

import com.torrovik.mobileguard.harass.entity.SmsHistoryEntity;

import java.util.Comparator;

/**
 * Oldest blocked SMS first.
 */
public final class SmsHistoryComparator implements Comparator<SmsHistoryEntity> {
    @Override
    public int compare(SmsHistoryEntity a, SmsHistoryEntity b) {
        return Long.compare(a.getDateTime(), b.getDateTime());
    }
}
