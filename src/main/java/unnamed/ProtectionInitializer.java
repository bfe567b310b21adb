package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.torrovik.mobileguard.harass.BlockReason;
import com.torrovik.mobileguard.harass.ReadStatus;
import com.torrovik.mobileguard.harass.dal.SmsHistoryDal;
import com.torrovik.mobileguard.harass.engine.PandoraSMSMatcher;
import com.torrovik.mobileguard.harass.entity.SmsHistoryEntity;

/**
 * The older version's SMS check: parse reads an incoming SMS, runs it through the rules
 * (HarassRuleSettings) with PandoraSMSMatcher, and keeps a blocked one in sms_history.
 */
public final class ProtectionInitializer {
    private static ProtectionInitializer instance;
    private static SmsInterceptListener listener;
    private final Context context;
    private final HarassRuleSettings settings;
    private InterceptResult result = InterceptResult.Trusted;
    private String sender;

    private ProtectionInitializer(Context context, HarassRuleSettings settings) {
        this.context = context;
        this.settings = settings;
    }

    public static synchronized ProtectionInitializer getInstance(Context context, HarassRuleSettings settings) {
        if (instance == null) {
            instance = new ProtectionInitializer(context.getApplicationContext(), settings);
        }
        return instance;
    }

    public static ProtectionInitializer create(Context context, HarassRuleSettings settings) {
        return getInstance(context, settings);
    }

    public static ProtectionInitializer init(Context context, HarassRuleSettings settings) {
        return getInstance(context, settings);
    }

    public void setListener(SmsInterceptListener smsInterceptListener) {
        listener = smsInterceptListener;
    }

    public boolean isActive() {
        return settings.isRulesEnabled();
    }

    public void setActive(boolean active) {
        settings.setRulesEnabled(active);
    }

    public boolean isEnabled() {
        return isActive();
    }

    public InterceptResult getResult() {
        return result;
    }

    public String getSender() {
        return sender;
    }

    /** The count of blocked SMS not seen yet, as the notification adds it. */
    public String getSummary() {
        return "(" + SmsHistoryDal.getInstance(context).getUnreadAll().size() + ")";
    }

    /** Checks the SMS of the SMS_RECEIVED extras; a blocked one is stored and its listener told. */
    public void parse(Bundle extras) {
        PandoraSMSMatcher matcher = PandoraSMSMatcher.getInstance(context);
        String body = matcher.extractMessageBody(extras);
        sender = matcher.getSenderNumber();
        BlockReason reason = check(matcher, body);
        result = reason == null ? InterceptResult.Trusted : InterceptResult.Intercepted;
        if (reason != null) {
            SmsHistoryEntity entity = new SmsHistoryEntity(sender, System.currentTimeMillis(), body,
                    ReadStatus.UnRead.getValue(), reason.getValue());
            entity.setDisplayName(ContactNameHelper.getContactName(context, sender));
            SmsHistoryDal dal = SmsHistoryDal.getInstance(context);
            dal.insert(entity);
            if (listener != null) {
                listener.onSmsIntercepted(entity, dal.getUnreadAll().size());
            }
        }
    }

    /** Why the rules block the SMS, or null when it passes. */
    private BlockReason check(PandoraSMSMatcher matcher, String body) {
        if (settings.getWhiteStatus() == FilterStatus.Pass && matcher.matchesPolicyRule()) {
            return null;
        }
        if (settings.getBlackStatus() == FilterStatus.Intercept && matcher.matchesBlockRule()) {
            return BlockReason.BlackNumber;
        }
        if (matcher.isTrustedNumber() || matcher.isSpecialPrefix()) {
            return null;
        }
        if (ContactNameHelper.isInContacts(context, sender)) {
            return settings.getContactsSmsStatus() == FilterStatus.Intercept ? BlockReason.Customer_BlockContacts : null;
        }
        if (matcher.checkKeywords(body) == InterceptResult.Intercepted) {
            return BlockReason.SMS_KeyWord;
        }
        if (settings.isRulesActive()) {
            return BlockReason.NotContactAndWhite;
        }
        switch (settings.getStrangerSmsStatus()) {
        case Intercept:
            return BlockReason.Customer_SMS_StrangeNumber;
        case Smart:
            return matcher.matchSms(body, 0) == InterceptResult.Intercepted ? BlockReason.Smart : null;
        default:
            return null;
        }
    }
}
