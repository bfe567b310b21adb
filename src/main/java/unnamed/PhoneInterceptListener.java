package unnamed;

import com.torrovik.mobileguard.harass.entity.CallHistoryEntity;

/**
 * Told of each call that the older version's rules block, and of each call that ends.
 */
public interface PhoneInterceptListener {
    void onPhoneIntercepted(CallHistoryEntity entry);

    void onPhoneHook(String number, long time, long duration);
}
