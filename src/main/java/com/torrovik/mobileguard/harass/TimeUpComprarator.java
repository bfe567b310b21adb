package com.torrovik.mobileguard.harass;

import com.torrovik.mobileguard.harass.entity.CallHistoryEntity;

import java.util.Comparator;

/**
 * Blocked calls, oldest first.
 */
class TimeUpComprarator implements Comparator<CallHistoryEntity> {
    @Override
    public int compare(CallHistoryEntity lhs, CallHistoryEntity rhs) {
        return Long.compare(lhs.getDateTime(), rhs.getDateTime());
    }
}
