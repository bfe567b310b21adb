package com.torrovik.mobileguard.harass;

import com.torrovik.mobileguard.harass.entity.CallHistoryEntity;

import java.util.Comparator;

/**
 * Blocked calls, newest first.
 */
class TimeDownComprarator implements Comparator<CallHistoryEntity> {
    @Override
    public int compare(CallHistoryEntity lhs, CallHistoryEntity rhs) {
        return Long.compare(rhs.getDateTime(), lhs.getDateTime());
    }
}
