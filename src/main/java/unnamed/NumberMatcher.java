/*
 * Checks the number in mNumber against the privacy, red, white and black lists and against
 * contacts. The list checks pick their source by SettingsPreferences.isPhoneSettingEnabled. When
 * it is on, they use a static in-memory store created on first use from mContext; when it is off,
 * they query a DAO or manager instead. The fields are public and set by subclasses such as
 * CallInterceptor, and parse is what normalizes and stores the number the checks read.
 */
package unnamed;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacyListEntity;

import java.util.List;

public abstract class NumberMatcher {

    public String mNumber;
    public String service_center;
    public Context mContext;

    /**
     * Returns false for an empty number without consulting any list.
     * SettingsPreferences.getInstance is called, and its return value discarded, before the static
     * isPhoneSettingEnabled check.
     */
    public boolean matchBlackList() {
        boolean result = false;

        SettingsPreferences.getInstance(mContext);
        if (!TextUtils.isEmpty(mNumber)) {
            if (SettingsPreferences.isPhoneSettingEnabled()) {
                Context context = mContext;
                // The store is created lazily into its static field; with no store yet and a null
                // mContext, the call throws IllegalArgumentException instead.
                if (BlackListStore.instance == null && context == null) {
                    throw new IllegalArgumentException("Argument context can't be null!!!");
                }
                if (BlackListStore.instance == null) {
                    BlackListStore.instance = new BlackListStore(context);
                }
                if (BlackListStore.instance.isBlocked(mNumber)) {
                    result = true;
                }

            } else {
                if (BlackListDao.getInstance(mContext).matchesBlocked(mNumber, true))
                    result = true;
            }
        }
        return result;
    }

    /**
     * Checks run in order: the RedNumberPrefs flag, then the store's isRedListed or a non-null
     * findByNumber result, or RedListManager when the setting is off. Any hit returns true, and an
     * empty number returns false. For the prefs key, "+86 138-0000-0000" becomes "13800000000".
     */
    public boolean matchRedList() {
        if (!TextUtils.isEmpty(mNumber)) {
            // red list entries are keyed by the number without separators and the +86 prefix
            if (RedNumberPrefs.getInstance(mContext).preferences.getBoolean(mNumber.replaceAll("-", "").replaceAll(" ", "").replace("+86", ""), false))
                return true;
            SettingsPreferences.getInstance(mContext);
            if (SettingsPreferences.isPhoneSettingEnabled()) {
                Context context = mContext;
                // Same lazy store creation and null-context failure as in matchBlackList.
                if (RedListStore.instance == null && context == null) {
                    throw new IllegalArgumentException("Argument context can't be null!!!");
                }
                if (RedListStore.instance == null) {
                    RedListStore.instance = new RedListStore(context);
                }
                RedListStore redListMatcher = RedListStore.instance;
                if (redListMatcher.isRedListed(mNumber)) {
                    return true;
                } else if (redListMatcher.findByNumber(mNumber) != null) {
                    return true;
                }
            } else {
                if (RedListManager.getInstance(mContext).isRedListed(mNumber, true))
                    return true;
            }
        }
        return false;
    }

    public boolean matchWhiteList() {
        boolean result = false;

        if (!TextUtils.isEmpty(mNumber)) {
            SettingsPreferences.getInstance(mContext);
            if (SettingsPreferences.isPhoneSettingEnabled()) {
                Context context = mContext;
                // Same lazy store creation and null-context failure as in matchBlackList.
                if (WhiteListStore.instance == null && context == null) {
                    throw new IllegalArgumentException("Argument context can't be null!!!");
                }
                if (WhiteListStore.instance == null) {
                    WhiteListStore.instance = new WhiteListStore(context);
                }
                if (WhiteListStore.instance.isWhiteListed(mNumber)) {
                    result = true;
                }
            } else {
                if (WhiteListManager.getInstance(mContext).isWhiteListed(mNumber, true))
                    result = true;
            }
        }
        return result;
    }

    /**
     * Contacts alone decide when the phone setting is on. When it is off, a number with an
     * outgoing call in the call log also counts. Unlike the list checks, an empty number is passed
     * straight through.
     */
    public boolean matchContacts() {

        SettingsPreferences.getInstance(mContext);
        if (SettingsPreferences.isPhoneSettingEnabled()) {
            return ContactsManager.getInstance(mContext).isContact(mNumber);
        } else {
            return ContactsManager.getInstance(mContext).isContact(mNumber) || CallLogManager.getInstance(mContext).hasOutgoingCall(mNumber);
        }
    }

    /**
     * Both branches ask only ContactsManager, so the result is the same either way the setting is.
     */
    public boolean matchOnlyContacts() {
        SettingsPreferences.getInstance(mContext);
        if (SettingsPreferences.isPhoneSettingEnabled()) {
            return ContactsManager.getInstance(mContext).isContact(mNumber);
        } else {
            return ContactsManager.getInstance(mContext).isContact(mNumber);
        }
    }

    /**
     * The DAO query narrows the candidates, then PhoneNumberUtils.compare must confirm one, so an
     * entry stored with different formatting can still match. An empty number, or a null or empty
     * result, gives false.
     */
    public boolean matchPrivacyList() {
        boolean _match;
        if (TextUtils.isEmpty(mNumber)) {
            _match = false;
        } else {
            List<PrivacyListEntity> list = PrivacyListDao.getInstance(mContext).queryAllByNumber(mNumber);
            if (list == null || list.size() == 0) {
                _match = false;
            } else {
                for (PrivacyListEntity item : list) {
                    if (PhoneNumberUtils.compare(mNumber, item.getPhoneNumber())) {
                        return true;
                    }
                }
                _match = false;
            }
        }
        return _match;
    }

    /**
     * Special numbers are returned as given and leave mNumber holding whatever it held before.
     * Others are formatted, stripped of separators and normalized, and the result is both stored
     * in mNumber and returned.
     */
    public String parse(String numberOrContact) {
        if (PhoneNumberHelper.isSpecialNumber(numberOrContact)) {
            return numberOrContact;
        }

        mNumber = PhoneNumberUtils.formatNumber(numberOrContact);
        mNumber = PhoneNumberUtils.stripSeparators(mNumber);
        mNumber = PhoneNumberHelper.normalizeNumberForMatch(mNumber);
        return mNumber;
    }

    public String getNumber() {
        return this.mNumber;
    }

    public String getService_center() {
        return this.service_center;
    }
}
