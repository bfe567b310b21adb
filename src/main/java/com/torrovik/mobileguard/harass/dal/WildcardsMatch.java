/*
 * Checks a phone number against the wildcard patterns (entries with '*' or '#') stored in the
 * blacklist, whitelist or red list table, picking the table from the runtime type of a sample
 * entity object. exits loads the patterns through getWildcardNumbers and returns true at the first
 * one PrivateNumberChecker.matchesWildcard accepts. An object of any other type yields no
 * patterns, so the answer is false.
 */
package com.torrovik.mobileguard.harass.dal;

import android.content.Context;

import com.torrovik.mobileguard.dal.DatabaseHelper;
import com.torrovik.mobileguard.harass.entity.BlackListEntity;
import com.torrovik.mobileguard.harass.entity.RedListEntity;
import com.torrovik.mobileguard.harass.entity.WhiteListEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.PrivateNumberChecker;

public class WildcardsMatch {
    /**
     * listEntity only selects the table; none of its fields are read. The application context is
     * passed on to the shared DatabaseHelper.
     */
    public static boolean exits(Context context, Object listEntity, String number) {
        List<String> wildcardNumbers = getWildcardNumbers(context.getApplicationContext(), listEntity);
        for (String n : wildcardNumbers) {
            if (PrivateNumberChecker.matchesWildcard(n, number)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each branch queries its whole table and keeps numbers that are not private and contain '*'
     * or '#'. An empty table or an object of another type returns an empty list.
     */
    private static List<String> getWildcardNumbers(Context context, Object listEntity) {
        DatabaseHelper mDbHelper = DatabaseHelper.getInstance(context);
        List<String> nums = new ArrayList<String>();
        List<BlackListEntity> blist = null;
        List<WhiteListEntity> wlists = null;
        List<RedListEntity> rlists = null;
        if (listEntity instanceof BlackListEntity) {
            blist = mDbHelper.query(BlackListEntity.class, null, null);
            if (blist.size() > 0) {
                for (int i = 0; i < blist.size(); i++) {
                    if (listEntity instanceof BlackListEntity) {
                        String num = blist.get(i).getPhoneNumber();
                        if (!PrivateNumberChecker.isPrivateNumber(num) && (num.indexOf("*") >= 0 || num.indexOf("#") >= 0)) {
                            nums.add(num);
                        }
                    }
                }
                return nums;
            }
        } else if (listEntity instanceof WhiteListEntity) {
            wlists = mDbHelper.query(WhiteListEntity.class, null, null);
            if (wlists.size() > 0) {
                for (int i = 0; i < wlists.size(); i++) {
                    String num = wlists.get(i).getPhoneNumber();
                    if (!PrivateNumberChecker.isPrivateNumber(num) && (num.indexOf("*") >= 0 || num.indexOf("#") >= 0)) {
                        nums.add(num);
                    }
                }
            }
        } else if (listEntity instanceof RedListEntity) {
            rlists = mDbHelper.query(RedListEntity.class, null, null);
            if (rlists.size() > 0) {
                for (int i = 0; i < rlists.size(); i++) {
                    String num = rlists.get(i).getPhoneNumber();
                    if (!PrivateNumberChecker.isPrivateNumber(num) && (num.indexOf("*") >= 0 || num.indexOf("#") >= 0)) {
                        nums.add(num);
                    }
                }
            }
        }
        return nums;
    }
}
