package com.torrovik.mobileguard.harass.dal;

import android.content.Context;

import unnamed.SensitiveWordList;

/**
 * The system's trusted numbers, the list in the assets w1.sec and w2.sec that the module
 * version's SMS matcher reads as SensitiveWordList.
 */
public class SysWhiteHistoryDal {
    private static SysWhiteHistoryDal instance;
    private final SensitiveWordList list;

    private SysWhiteHistoryDal(Context context) {
        list = SensitiveWordList.getInstance(context);
    }

    public static synchronized SysWhiteHistoryDal getInstance(Context context) {
        if (instance == null) {
            instance = new SysWhiteHistoryDal(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isSystemWhiteMember(String number) {
        return number != null && list.words.contains(number);
    }
}
