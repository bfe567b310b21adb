/*
 * Moves calls and messages for given numbers between the stores reached through SmsDataManager and
 * CallLogManager and the spam-record stores. It also reads the red, white and black lists as plain
 * number lists. Each move reads the originals, saves a spam entity marked Read with reason
 * BlackNumber for each, then deletes the originals. Each restore inserts records back and then
 * passes the spam records to updateAll. All methods are static and reach each store through its
 * getInstance with the given context.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.torrovik.mobileguard.module.harass.entity.BlackListEntity;
import com.torrovik.mobileguard.module.harass.entity.CallSpamEntity;
import com.torrovik.mobileguard.module.harass.entity.RedListEntity;
import com.torrovik.mobileguard.module.harass.entity.SmsSpamEntity;
import com.torrovik.mobileguard.module.harass.entity.WhiteListEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class SpamListManager {
    /**
     * Starts from the red list and appends each white number not already in it, so red numbers
     * come first and duplicates within the red list stay. For example, red [A] and white [A, B]
     * give [A, B]. The returned list is the same object getRedNumbers built.
     */
    public static List<String> getRedAndWhiteNumbers(Context context) {
        List numbers = getRedNumbers(context);
        List whiteNumbers = getWhiteNumbers(context);
        Iterator iterator = whiteNumbers.iterator();

        while(iterator.hasNext()) {
            String number = (String)iterator.next();
            if(!numbers.contains(number)) {
                numbers.add(number);
            }
        }

        return numbers;
    }

    /**
     * The number loses its country code before the lookup, and each saved record strips the
     * message address again. All messages are saved before deleteConversation runs, so originals
     * are deleted only after every copy exists.
     */
    public static void moveSmsToSpam(Context context, String number) {
        number = PhoneNumberHelper.stripCountryCode(number);
        List<SmsItem> smsList = SmsDataManager.getInstance(context).getMessagesByAddress(number);
        LogUtil.debug("Harass", "moveSmsToSpam  smsList size= " + smsList.size());
        Iterator iterator = smsList.iterator();

        while(iterator.hasNext()) {
            SmsItem smsItem = (SmsItem)iterator.next();
            SmsSpamEntity sms = new SmsSpamEntity();
            sms.setPhoneNumber(PhoneNumberHelper.stripCountryCode(smsItem.address));
            sms.setDateTime(smsItem.date);
            sms.setBody(smsItem.body);
            sms.setReadState(ReadState.Read);
            sms.setBlockReason(FilterReason.BlackNumber);
            sms.setDisplayName(smsItem.contactName);
            SmsSpamManager.getInstance(context).save(sms);
            LogUtil.debug("Harass", "向短信拦截记录中插入了1条短信 /n" + " body= " + smsItem.body);
        }

        SmsDataManager.getInstance(context).deleteConversation(number);
    }

    /**
     * Does the same for each number, but uses each number as given, without stripCountryCode, and
     * writes no per-message log line.
     */
    public static void moveSmsToSpamBatch(Context context, Set<String> set) {
        Iterator numberIterator = set.iterator();

        while(numberIterator.hasNext()) {
            String number = (String)numberIterator.next();
            List<SmsItem> smsList = SmsDataManager.getInstance(context).getMessagesByAddress(number);
            LogUtil.debug("Harass", "moveSmsToSpam  smsList size= " + smsList.size());
            Iterator smsIterator = smsList.iterator();

            while(smsIterator.hasNext()) {
                SmsItem smsItem = (SmsItem)smsIterator.next();
                SmsSpamEntity sms = new SmsSpamEntity();
                sms.setPhoneNumber(PhoneNumberHelper.stripCountryCode(smsItem.address));
                sms.setDateTime(smsItem.date);
                sms.setBody(smsItem.body);
                sms.setReadState(ReadState.Read);
                sms.setBlockReason(FilterReason.BlackNumber);
                sms.setDisplayName(smsItem.contactName);
                SmsSpamManager.getInstance(context).save(sms);
            }

            SmsDataManager.getInstance(context).deleteConversation(number);
        }

    }

    /**
     * A null or empty result from findAll gives an empty list, never null; getWhiteNumbers and
     * getBlackNumbers behave the same way.
     */
    public static List<String> getRedNumbers(Context context) {
        ArrayList<String> redNumberList = new ArrayList<String>();
        List<RedListEntity> redList = RedListManager.getInstance(context).findAll();
        if(redList != null && redList.size() > 0) {
            Iterator iterator = redList.iterator();

            while(iterator.hasNext()) {
                RedListEntity red = (RedListEntity)iterator.next();
                redNumberList.add(red.getPhoneNumber());
            }
        }

        return redNumberList;
    }

    /**
     * The spam record takes its phone number from the log item's remarks field and its display
     * name from its number field. restoreCallsFromSpam maps them back the same way, so the two
     * must change together. Records are saved before deleteCallLogs removes the log entries.
     */
    public static void moveCallsToSpam(Context context, String number) {
        List<CallLogItem> callList = CallLogManager.getInstance(context).getCallRecords(number);
        Iterator iterator = callList.iterator();

        while(iterator.hasNext()) {
            CallLogItem callRecord = (CallLogItem)iterator.next();
            CallSpamEntity callSpamRecord = new CallSpamEntity();
            callSpamRecord.setPhoneNumber(PhoneNumberHelper.stripCountryCode(callRecord.remarks));
            callSpamRecord.setDateTime(callRecord.date);
            callSpamRecord.setReadState(ReadState.Read);
            callSpamRecord.setBlockReason(FilterReason.BlackNumber);
            callSpamRecord.setDisplayName(callRecord.number);
            CallSpamDao.getInstance(context).save(callSpamRecord);
        }

        CallLogManager.getInstance(context).deleteCallLogs(number);
    }

    /**
     * Same as moveCallsToSpam for each number in the set, one number at a time.
     */
    public static void moveCallsToSpamBatch(Context context, Set<String> set) {
        Iterator phoneIterator = set.iterator();

        while(phoneIterator.hasNext()) {
            String phone = (String)phoneIterator.next();
            List<CallLogItem> callList = CallLogManager.getInstance(context).getCallRecords(phone);
            Iterator callIterator = callList.iterator();

            while(callIterator.hasNext()) {
                CallLogItem callRecord = (CallLogItem)callIterator.next();
                CallSpamEntity callSpamRecord = new CallSpamEntity();
                callSpamRecord.setPhoneNumber(PhoneNumberHelper.stripCountryCode(callRecord.remarks));
                callSpamRecord.setDateTime(callRecord.date);
                callSpamRecord.setReadState(ReadState.Read);
                callSpamRecord.setBlockReason(FilterReason.BlackNumber);
                callSpamRecord.setDisplayName(callRecord.number);
                CallSpamDao.getInstance(context).save(callSpamRecord);
            }

            CallLogManager.getInstance(context).deleteCallLogs(phone);
        }

    }

    public static List<String> getWhiteNumbers(Context context) {
        ArrayList<String> whiteNumberList = new ArrayList<String>();
        List<WhiteListEntity> list = WhiteListManager.getInstance(context).findAll();
        if(list != null && list.size() > 0) {
            Iterator iterator = list.iterator();

            while(iterator.hasNext()) {
                WhiteListEntity white = (WhiteListEntity)iterator.next();
                whiteNumberList.add(white.getPhoneNumber());
            }
        }

        return whiteNumberList;
    }

    /**
     * A null number does nothing. Rebuilds log items from the spam records, marked Read, inserts
     * them, then passes the same records to updateAll. It then restores the number's SMS records
     * exactly as restoreSmsFromSpam does.
     */
    public static void restoreCallsFromSpam(Context context, String number) {
        if(number != null) {
            List<CallSpamEntity> spamList = CallSpamDao.getInstance(context).findByNumber(number);
            ArrayList<CallLogItem> callList = new ArrayList<CallLogItem>();
            Iterator iterator = spamList.iterator();

            while(iterator.hasNext()) {
                CallSpamEntity callSpamRecord = (CallSpamEntity)iterator.next();
                CallLogItem callRecord = new CallLogItem();
                callRecord.number = callSpamRecord.getDisplayName();
                callRecord.remarks = callSpamRecord.getPhoneNumber();
                callRecord.date = callSpamRecord.getDateTime();
                callRecord.reportType = ReadState.Read;
                callList.add(callRecord);
            }

            CallLogManager.getInstance(context).insertCallLogs(callList);
            CallSpamDao.getInstance(context).updateAll(spamList);
            List<SmsSpamEntity> smsSpamList = SmsSpamManager.getInstance(context).findByPhone(number);
            SmsDataManager.getInstance(context).insertSpamSms(smsSpamList);
            SmsSpamManager.getInstance(context).updateAll(smsSpamList);
        }
    }

    public static List<String> getBlackNumbers(Context context) {
        ArrayList<String> blackList = new ArrayList<String>();
        List<BlackListEntity> list = BlackListDao.getInstance(context).findAll();
        if(list != null && list.size() > 0) {
            Iterator iterator = list.iterator();

            while(iterator.hasNext()) {
                BlackListEntity blackNumber = (BlackListEntity)iterator.next();
                blackList.add(blackNumber.getPhoneNumber());
            }
        }

        return blackList;
    }

    /**
     * Only messages are restored here; call spam records for the number are not touched.
     */
    public static void restoreSmsFromSpam(Context context, String number) {
        if(number != null) {
            List<SmsSpamEntity> smsSpamList = SmsSpamManager.getInstance(context).findByPhone(number);
            SmsDataManager.getInstance(context).insertSpamSms(smsSpamList);
            SmsSpamManager.getInstance(context).updateAll(smsSpamList);
        }
    }

    /**
     * Null or empty input gives null. The black list is checked first, then white, then red, and
     * the first hit's display name is returned, even if that name is null.
     */
    public static String getDisplayName(Context context, String number) {
        String name = null;
        if(!TextUtils.isEmpty(number)) {
            BlackListEntity black = BlackListDao.getInstance(context).findByNumber(number);
            if(black != null) {
                name = black.getDisplayName();
            } else {
                WhiteListEntity white = WhiteListManager.getInstance(context).findByNumber(number);
                if(white != null) {
                    name = white.getDisplayName();
                } else {
                    RedListEntity red = RedListManager.getInstance(context).findByNumber(number);
                    if(red != null) {
                        name = red.getDisplayName();
                    }
                }
            }
        }

        return name;
    }

    /**
     * Checks white, then red, then black. For the first list holding the number, it shows a short
     * toast naming that list and returns true; otherwise it returns false with no toast. Each
     * check loads that whole list through findAll.
     */
    public static boolean isInAnyList(Context context, String number) {
        boolean exists = true;
        if (getWhiteNumbers(context).contains(number)) {
            Toast.makeText(context, "号码 " + number + " 已存在于白名单中", Toast.LENGTH_SHORT).show();
        } else if (getRedNumbers(context).contains(number)) {
            Toast.makeText(context, "号码 " + number + " 已存在于红名单中", Toast.LENGTH_SHORT).show();
        } else if (getBlackNumbers(context).contains(number)) {
            Toast.makeText(context, "号码 " + number + " 已存在于黑名单中", Toast.LENGTH_SHORT).show();
        } else {
            exists = false;
        }
        return exists;
    }
}
