/*
 * Decides whether an incoming SMS is trusted or intercepted, using one shared instance. Callers
 * set smsBody, with smsMatcher holding the sender's number, then call classifySms. It walks the
 * HarassSettings rules in a fixed order: service switch, privacy list, red list, black list, white
 * list, contacts, then the stranger rule with its smart checks. Each interception goes through
 * saveSpamSms, which aborts the SMS broadcast, stores the message and posts list and unread-count
 * events. If saving fails, the walk continues to the next rule.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.torrovik.mobileguard.module.harass.engine.PandoraSMSMatcher;
import com.torrovik.mobileguard.module.harass.entity.SmsSpamEntity;

import java.util.List;

public class SmsInterceptor extends BaseCallFilter {
    private static SmsInterceptor instance;
    Context context;

    public PandoraSMSMatcher smsMatcher;
    public Bundle smsBundle;
    public String smsBody;

    SmsSpamManager smsDao;
    CallLogManager systemContactDao;
    ContactsManager contactDao;
    HarassSettings settings;
    public static boolean oneRingEnabled = false;

    /**
     * Fetches each helper singleton once with the given context, which is kept as passed rather
     * than swapped for the application context.
     */
    private SmsInterceptor(final Context context) {
        this.context = context;
        smsMatcher = PandoraSMSMatcher.getInstance(this.context);
        smsDao = SmsSpamManager.getInstance(this.context);
        systemContactDao = CallLogManager.getInstance(this.context);
        contactDao = ContactsManager.getInstance(this.context);
        settings = HarassSettings.getInstance(this.context);
    }

    /**
     * 返回本类单例
     *
     * @param context
     * @return 短信拦截器单例
     */
    public static SmsInterceptor getInstance(Context context) {
        // Not synchronized; contexts passed after the first call are ignored.
        if (instance == null) {
            instance = new SmsInterceptor(context);
        }
        return instance;
    }

    /**
     * Returns Trusted or Intercepted. The lock is the current smsBody object, so smsBody must be
     * non-null before the call, and two calls exclude each other only when they hold the same
     * String object.
     */
    public NumberTrustLevel classifySms() {
        synchronized (smsBody) {
            ToastUtil.show("伪基站过滤的短信 \n号码:  " + this.smsMatcher.getNumber()+" \n 短信服务中心号码 ： " + this.smsMatcher.getService_center()+"\n短信内容： " +this.smsBody );

            FilterRule rule = null;
            boolean abort = false;

            //0.开关
            if(!HarassSettings.isSmsServiceState()) {
                // With the SMS service switched off, every message is trusted without checking any
                // list.
                return NumberTrustLevel.Trusted;
            }

            // 1.隐私联系人
            // 2.红名单
            if (this.smsMatcher.matchPrivacyList()) {
                return NumberTrustLevel.Trusted;
            } else if(this.smsMatcher.matchRedList()) {
                return NumberTrustLevel.Trusted;
            }  else {

                // Black-list rule: only the Block setting checks the list. A hit whose save fails
                // leaves abort false, so the later rules still run.
                rule = FilterRule.fromCode(HarassSettings.getSmsRuleBlack());
                switch (rule) {
                    case Block:
                        ToastUtil.show("开始匹配黑名单");
                        if (smsMatcher.matchBlackList()) {
                            ToastUtil.show("匹配黑名单成功");
                            if (saveSpamSms(this.smsMatcher.getNumber(), this.smsBody, FilterReason.BlackNumber)) {
                                abort = true;
                            }
                        }
                        break;
                    default:
                        break;
                }

                if (abort) {
                    return NumberTrustLevel.Intercepted;
                }

                // White-list rule: under Accept a match is trusted. A miss falls into the Block
                // case, which only breaks, and every other setting does nothing.
                rule = FilterRule.fromCode(HarassSettings.getSmsRuleWhite());
                switch (rule) {
                    case Accept:
                        ToastUtil.show("开始匹配白名单");
                        if (smsMatcher.matchWhiteList()) {
                            ToastUtil.show("匹配白名单成功");
                            return NumberTrustLevel.Trusted;
                        }
                    case Block:
                        break;
                    default:
                        break;
                }
                // Contact rule: Accept trusts a match from matchContacts. Block intercepts
                // contacts, logged as Customer_SMS_StrangeNumber when the contact has no name and
                // as Customer_BlockContacts otherwise.
                rule = FilterRule.fromCode(HarassSettings.getSmsRuleContact());
                switch (rule) {
                    case Accept:
                        ToastUtil.show("开始匹配联系人");
                        if (smsMatcher.matchContacts()) {
                            ToastUtil.show("匹配联系人成功");
                            return NumberTrustLevel.Trusted;
                        }
                        break;
                    case Block:
                        ToastUtil.show("开始匹配联系人");
                        if (smsMatcher.matchOnlyContacts()) {
                            ToastUtil.show("匹配联系人成功");
                            if (TextUtils.isEmpty(ContactsManager.getInstance(context).getContactName(this.smsMatcher.getNumber()) )) {
                                //拦截陌生人
                                if (saveSpamSms(this.smsMatcher.getNumber(), this.smsBody, FilterReason.Customer_SMS_StrangeNumber)) {
                                    abort = true;
                                }
                            } else {
                                if (saveSpamSms(this.smsMatcher.getNumber(), this.smsBody, FilterReason.Customer_BlockContacts)) {
                                    abort = true;
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                if (abort) {
                    return NumberTrustLevel.Intercepted;
                }
                // Stranger rule: short service numbers are trusted under Block, Accept and Smart
                // alike. Block intercepts everything else, while Accept trusts it.
                rule = FilterRule.fromCode(HarassSettings.getSmsRuleStranger());
                switch (rule) {
                    case Block:
                        if (PhoneNumberHelper.isShortServiceNumber(this.smsMatcher.mNumber))
                            return NumberTrustLevel.Trusted;
                        if (saveSpamSms(this.smsMatcher.getNumber(),this.smsBody, FilterReason.Customer_SMS_StrangeNumber)) {
                            return NumberTrustLevel.Intercepted;
                        }
                        break;
                    case Accept:
                        if (PhoneNumberHelper.isShortServiceNumber(this.smsMatcher.mNumber))
                            return NumberTrustLevel.Trusted;
                        return NumberTrustLevel.Trusted;
                    case Smart:
                        if (PhoneNumberHelper.isShortServiceNumber(this.smsMatcher.mNumber))
                            return NumberTrustLevel.Trusted;
                        ToastUtil.show("开始智能拦截");
                        int smartFalg ;
                        // Smart mode trusts the sender on the first hit among the system white
                        // list, outgoing calls, outgoing SMS and the special list, before any
                        // keyword check.
                        if (smsMatcher.matchSystemWhiteList()) {
                            ToastUtil.show("匹配系统白名单成功 ");
                            return NumberTrustLevel.Trusted;
                        } else if (smsMatcher.matchCallOutHistory()) {
                            ToastUtil.show("匹配外拨记录成功 ");
                            return NumberTrustLevel.Trusted;
                        } else if (smsMatcher.matchSmsOutHistory()) {
                            ToastUtil.show("匹配短信外发记录成功 ");
                            return NumberTrustLevel.Trusted;
                        } else if (smsMatcher.matchSpecialList()) {
                            ToastUtil.show("匹配特殊短信成功 ");
                            return NumberTrustLevel.Trusted;
                        }

                        // Numbers starting with 106 pass flag 1 to matchKeywords and all others
                        // pass 0; for example 10690000 gives 1.
                        if (this.smsMatcher.getNumber().startsWith("106")) {
                            smartFalg = 1;
                        } else {
                            smartFalg = 0;
                        }

                        // Smart keyword matching runs before the custom keyword check, so a
                        // message hitting both is logged with reason Smart.
                        switch (smsMatcher.matchKeywords(this.smsBody, smartFalg)){
                            case Intercepted:
                                ToastUtil.show("匹配短信智能关键字成功 ");
                                if (saveSpamSms(this.smsMatcher.getNumber(), this.smsBody, FilterReason.Smart))
                                    return NumberTrustLevel.Intercepted;
                                break;
                            default:
                                break;
                        }

                        switch (this.smsMatcher.keyWordsMatcher(this.smsBody)){
                            case Intercepted:
                                ToastUtil.show("自定义关键字拦截");
                                if (saveSpamSms(this.smsMatcher.getNumber(), this.smsBody, FilterReason.SMS_KeyWord))
                                    return NumberTrustLevel.Intercepted;
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }

                // Reached when no rule intercepted, including when every save attempt failed.
                return NumberTrustLevel.Trusted;
            }
        }
    }


    /**
     * Returns false only when storing the record or posting the events throws.
     */
    private boolean saveSpamSms(String phoneNumber, String content, FilterReason reaason) {
        boolean _return = true;
        // A leading +86 is removed before the number is stored and looked up, so +8613800000000
        // becomes 13800000000.
        if(phoneNumber.startsWith("+86"))
            phoneNumber = phoneNumber.substring(3);
            SmsReceiver smsListener = SmsReceiver.getInstance(this.context);
            // The broadcast is aborted before the record is saved, so it stays aborted even when
            // the save below fails and false is returned.
            if (smsListener.receiver != null) {
                smsListener.receiver.abortBroadcast();
            }

        SmsSpamEntity info = new SmsSpamEntity();
        info.setBlockReason(reaason);
        info.setBody(content);
        info.setPhoneNumber(phoneNumber);
        if(TextUtils.isEmpty(ContactsManager.getInstance(context).getContactName(phoneNumber)) )
            info.setDisplayName(SpamListManager.getDisplayName(context, phoneNumber));
        else
            info.setDisplayName(ContactsManager.getInstance(context).getContactName(phoneNumber));
        info.setDateTime(System.currentTimeMillis());
        try {
            smsDao.save(info);
            ToastUtil.show("成功将拦截短信插入数据库");

            Event event = new Event("harass_sms_list_update");
            EventBus.getInstance().post(event);
            // Counts every unread stored SMS record. The count goes in the fourth slot of the
            // notify event, where saveBlockedCall uses the fifth for calls.
            int count = 0;
            List<SmsSpamEntity> list = SmsSpamManager.getInstance(context).findAll();
            for (SmsSpamEntity infoItem : list)
                count = infoItem.getReadState() == ReadState.UnRead ? ++count : count;

            event = new Event("main_notify_for_app");
            event.data = new Object[] {"harass_sms_list_update", "", "", count, 0 , ""};
            EventBus.getInstance().post(event);

        } catch (Exception e) {
            e.printStackTrace();
            _return = false;
        }
        return _return;
    }
}
