/*
 * Callback taking one CallSpamEntity; CallLogCleaner implements it to prune call-log entries.
 */
package unnamed;

import com.torrovik.mobileguard.module.harass.entity.CallSpamEntity;

public interface CallSpamCallback {
    void onCallSpam(CallSpamEntity callSpamEntity);
}
