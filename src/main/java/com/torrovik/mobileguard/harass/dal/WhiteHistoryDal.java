/*
 * Provides lookup, insert, update and delete for whitelist rows through a shared DatabaseHelper,
 * held in a lazily created singleton. Numbers are normalized with
 * PrivateNumberChecker.formatNumber before they are stored or looked up, and a number that
 * PrivateNumberChecker treats as private maps to a row whose phone_number is NULL. Numbers holding
 * '*' or '#' are compared as exact stored text, while other numbers go through buildMatchWhere,
 * which can add a second, unquoted comparison. Most methods rebuild mDbHelper from mContext when
 * it is null; deleteAll uses it as is.
 */
package com.torrovik.mobileguard.harass.dal;

import android.content.Context;

import com.torrovik.mobileguard.dal.DatabaseHelper;
import com.torrovik.mobileguard.harass.entity.WhiteListEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.PrivateNumberChecker;

public class WhiteHistoryDal {
    /**
     * Single-quoted equality filter; callers pass the number through escapeLiteral first, so an
     * embedded quote is doubled instead of ending the literal.
     */
    static final String SQL_MATCH_WHERE = "phone_number='%s' ";
    /**
     * Appended by buildMatchWhere only for digit strings with an optional leading '+', so the
     * value goes in without quotes after the quoted comparison.
     */
    static final String SQL_MATCH_WHERE2 = " or phone_number=%s";
    /**
     * Process-wide instance; the first non-null context given to getInstance is the one kept.
     */
    private static WhiteHistoryDal instance;
    public DatabaseHelper mDbHelper;
    private NetLinkEntryDal linkDal;
    private Context mContext;

    private WhiteHistoryDal(Context context) {
        this.mContext = context;
        mDbHelper = DatabaseHelper.getInstance(context);
    }

    /**
     * A null context is rejected only while no instance exists yet; once created, the same
     * instance is returned and any later context is ignored.
     */
    public static WhiteHistoryDal getInstance(Context context) {
        if (instance == null && context == null) {
            throw new IllegalArgumentException("Argument context can't be null!!!");
        }
        if (instance == null) {
            instance = new WhiteHistoryDal(context);
        }
        return instance;
    }

    /**
     * Deletes matching rows and returns the helper's result. A private number deletes the
     * NULL-number row, a number with '*' or '#' deletes rows whose stored text equals it, and any
     * other number uses buildMatchWhere. Unlike insert and getByNumber, the number is not passed
     * through formatNumber here, so it must already be in stored form.
     */
    public boolean delebyNumber(String number) {
        if (mDbHelper == null) {
            mDbHelper = DatabaseHelper.getInstance(mContext);
        }
        if (PrivateNumberChecker.isPrivateNumber(number)) {
            return mDbHelper.delete(WhiteListEntity.class, "phone_number IS null").booleanValue();
        }
        if (number.contains("*") || number.contains("#")) {
            return mDbHelper.delete(WhiteListEntity.class, String.format(SQL_MATCH_WHERE, escapeLiteral(number))).booleanValue();
        }
        return mDbHelper.delete(WhiteListEntity.class, buildMatchWhere(number)).booleanValue();
    }

    /**
     * Doubles each single quote so the value can sit inside a '...' SQL literal, e.g. a'b becomes
     * a''b; null comes back as null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * For "+123" the regex \+?\d+ matches, giving phone_number='+123'  or phone_number=+123; for
     * "12-34" it fails and only the quoted part is used. A null number yields phone_number='null',
     * because String.format prints null as that text.
     */
    private static String buildMatchWhere(String number) {
        String where = String.format(SQL_MATCH_WHERE, escapeLiteral(number));
        if (number != null && number.matches("\\+?\\d+")) {
            where += String.format(SQL_MATCH_WHERE2, number);
        }
        return where;
    }

    /**
     * Deletes by primary key _id; the int is concatenated directly, so no quoting is needed.
     * linkDal is filled in before the delete.
     */
    public boolean delete(int id) {
        if (mDbHelper == null) {
            mDbHelper = DatabaseHelper.getInstance(mContext);
        }
        if (linkDal == null) {
            linkDal = NetLinkEntryDal.getInstance(mContext);
        }
        return mDbHelper.delete(WhiteListEntity.class, "_id=" + id);
    }

    /**
     * Removes every whitelist row with raw SQL, without the null check on mDbHelper the other
     * methods make.
     */
    public void deleteAll() {
        mDbHelper.execSQL("delete from whitelist", null);
    }

    public boolean exits(String phoneNumber) {
        return exits(phoneNumber, false);
    }

    /**
     * With excludingNet true, tries each stored wildcard pattern against phoneNumber and stops at
     * the first match; with false, only the getByNumber lookup is done. Returns true as soon as
     * either finds a match.
     */
    public boolean exits(String phoneNumber, boolean excludingNet) {
        List<String> wildcardNumbers;
        boolean exit = false;
        if (excludingNet) {
            wildcardNumbers = this.getWildcardNumbers();
            for (String number : wildcardNumbers) {
                if (PrivateNumberChecker.matchesWildcard(number, phoneNumber)) {
                    exit = true;
                    break;
                }
            }
            // No wildcard matched: fall back to an exact lookup
            if (!exit) {
                exit = getByNumber(phoneNumber) != null;
            }
        } else {
            exit = getByNumber(phoneNumber) != null;
        }
        return exit;
    }

    /**
     * Unfiltered query: every whitelist row, in the order the helper returns them.
     */
    public List<WhiteListEntity> getAll() {
        if (mDbHelper == null) {
            mDbHelper = DatabaseHelper.getInstance(mContext);
        }
        return mDbHelper.query(WhiteListEntity.class, null, null);
    }

    /**
     * Returns the first row whose _id equals id, or null when the query finds none.
     */
    public WhiteListEntity getById(int id) {
        WhiteListEntity whitelist = null;
        if (mDbHelper == null) {
            mDbHelper = DatabaseHelper.getInstance(mContext);
        }
        List<WhiteListEntity> wlists = mDbHelper.query(WhiteListEntity.class,
                String.format("_id=%s", id), null);
        if (wlists.size() > 0) {
            whitelist = wlists.get(0);
        }
        return whitelist;
    }

    /**
     * Private numbers map to the NULL-number row. Other numbers are normalized by formatNumber
     * first; if that gives null, nothing is queried and null is returned. A normalized number with
     * '*' or '#' matches stored text exactly, others go through buildMatchWhere. Only the first
     * matching row is returned, or null when none match.
     */
    public WhiteListEntity getByNumber(String number) {
        if (mDbHelper == null) {
            mDbHelper = DatabaseHelper.getInstance(mContext);
        }

        List<WhiteListEntity> wlist;
        if (PrivateNumberChecker.isPrivateNumber(number)) {
            wlist = mDbHelper.query(WhiteListEntity.class, "phone_number IS null", null);
            if (wlist.size() > 0) {
                return wlist.get(0);
            }
        } else {
            number = PrivateNumberChecker.formatNumber(number);
            if (number != null) {
                if (number.contains("*") || number.contains("#")) {
                    wlist = mDbHelper.query(WhiteListEntity.class, String.format(SQL_MATCH_WHERE, escapeLiteral(number)), null);
                } else {
                    wlist = mDbHelper.query(WhiteListEntity.class, buildMatchWhere(number), null);
                }
                if (wlist.size() > 0) {
                    return wlist.get(0);
                }
            }
        }

        return null;
    }

    /**
     * Copies the phone number of each row, in getAll order, into a new list; an empty table gives
     * an empty list.
     */
    public List<String> getNumberMap() {
        List<String> datanumber = new ArrayList<String>();
        List<WhiteListEntity> all = this.getAll();
        for (WhiteListEntity map : all) {
            datanumber.add(map.getPhoneNumber());
        }
        return datanumber;
    }

    /**
     * Keeps stored patterns only: numbers that are not private and contain '*' or '#', e.g. "12*"
     * is kept and "123" is not. An empty table gives an empty list.
     */
    public List<String> getWildcardNumbers() {
        if (mDbHelper == null) {
            mDbHelper = DatabaseHelper.getInstance(mContext);
        }
        List<String> nums = new ArrayList<String>();
        List<WhiteListEntity> wlists = getAll();
        if (wlists.size() > 0) {
            for (int i = 0; i < wlists.size(); i++) {
                String num = wlists.get(i).getPhoneNumber();
                if (!PrivateNumberChecker.isPrivateNumber(num) && (num.indexOf("*") >= 0 || num.indexOf("#") >= 0)) {
                    nums.add(num);
                }
            }
            return nums;
        }
        return nums;
    }

    /**
     * Refuses private numbers and numbers already present. The normalized number is written back
     * into the passed entity before the duplicate check, so the caller's object changes even when
     * false is returned.
     */
    public boolean insert(WhiteListEntity invitation) {
        if (mDbHelper == null) {
            mDbHelper = DatabaseHelper.getInstance(mContext);
        }
        if (!PrivateNumberChecker.isPrivateNumber(invitation.getPhoneNumber())) {
            invitation.setPhoneNumber(PrivateNumberChecker.formatNumber(invitation.getPhoneNumber()));
            WhiteListEntity item = this.getByNumber(invitation.getPhoneNumber());
            if (item == null) {
                return mDbHelper.insert(invitation);
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Same steps as insert: refuses private numbers, normalizes the entity's number in place, and
     * inserts only when getByNumber finds no row.
     */
    public boolean insertItem(WhiteListEntity item) {
        if (mDbHelper == null) {
            mDbHelper = DatabaseHelper.getInstance(mContext);
        }
        if (!PrivateNumberChecker.isPrivateNumber(item.getPhoneNumber())) {
            item.setPhoneNumber(PrivateNumberChecker.formatNumber(item.getPhoneNumber()));
            WhiteListEntity item2 = this.getByNumber(item.getPhoneNumber());
            if (item2 == null) {
                return mDbHelper.insert(item);
            } else {
                return false;
            }
        }
        return false;
    }

    public boolean update(WhiteListEntity invitation) {
        if (mDbHelper == null) {
            mDbHelper = DatabaseHelper.getInstance(mContext);
        }
        return mDbHelper.update(invitation);
    }

    /**
     * Matches rows whose phone_number equals the entity's number exactly as held, quoted and
     * escaped; it is not normalized here, so it must already match the stored form.
     */
    public boolean updateNoNet(WhiteListEntity item) {
        if (mDbHelper == null) {
            mDbHelper = DatabaseHelper.getInstance(mContext);
        }
        return mDbHelper.update(item, "phone_number='" + escapeLiteral(item.getPhoneNumber()) + "'");
    }
}
