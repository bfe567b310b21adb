package com.torrovik.mobileguard.harass;

import com.torrovik.mobileguard.harass.entity.CallHistoryEntity;

import java.util.Comparator;

/**
 * Blocked calls, longest number first.
 */
class LengthDownComparator implements Comparator<CallHistoryEntity> {
    @Override
    public int compare(CallHistoryEntity lhs, CallHistoryEntity rhs) {
        return rhs.getPhoneNumber().length() - lhs.getPhoneNumber().length();
    }
}
