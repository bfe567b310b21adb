package com.torrovik.mobileguard.harass;

import com.torrovik.mobileguard.harass.entity.CallHistoryEntity;

import java.util.Comparator;

/**
 * Blocked calls, shortest number first.
 */
class LengthUpComparator implements Comparator<CallHistoryEntity> {
    @Override
    public int compare(CallHistoryEntity lhs, CallHistoryEntity rhs) {
        return lhs.getPhoneNumber().length() - rhs.getPhoneNumber().length();
    }
}
