package unnamed;

import com.torrovik.mobileguard.harass.entity.SmsHistoryEntity;

/**
 * Told of each SMS that the older version's rules block, with the count of blocked SMS.
 */
public interface SmsInterceptListener {
    void onSmsIntercepted(SmsHistoryEntity smsHistoryEntity, int num);
}
