/*
 * Decides whether an incoming SMS should be intercepted, building on SmsMatcher, whose
 * senderNumber, context and dbHelper fields it fills and reads. extractMessageBody decodes the
 * PDUs from a received-SMS bundle, joins the parts and records the sender, so it must run before
 * isTrustedNumber, isSpecialPrefix, matchesBlockRule and matchesPolicyRule, which all read
 * senderNumber. Text is judged two ways: checkKeywords against keywords stored in the database,
 * and matchSms through the native ParseSms routine. The instance is a lazily created singleton,
 * and messageBuffer is reused from one message to the next.
 */
package com.torrovik.mobileguard.harass.engine;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.torrovik.mobileguard.dal.DatabaseHelper;
import com.torrovik.mobileguard.harass.dal.SysWhiteHistoryDal;
import com.torrovik.mobileguard.harass.entity.KeyWordEntity;

import java.util.List;

import unnamed.BlockRuleMatcher;
import unnamed.InterceptResult;
import unnamed.LogUtil;
import unnamed.PolicyRuleMatcher;
import unnamed.SmsMatcher;
import unnamed.SmsTextEncoder;

public class PandoraSMSMatcher extends SmsMatcher {
    private static PandoraSMSMatcher instance;
    private SysWhiteHistoryDal sysWhiteHistoryDal;
    /**
     * Reused for each message; extractMessageBody clears it first, so only the returned String
     * keeps the text.
     */
    private StringBuilder messageBuffer;

    static {
        // Loads the native library behind ParseSms when the class is first initialized; if it
        // cannot be loaded, class initialization fails.
        System.loadLibrary("pandora");
    }

    private PandoraSMSMatcher(Context context) {
        messageBuffer = new StringBuilder();
        this.context = context;
        dbHelper = DatabaseHelper.getInstance(context);
        // A failure here is only printed and leaves sysWhiteHistoryDal null.
        try {
            sysWhiteHistoryDal = SysWhiteHistoryDal.getInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Native classifier; matchSms treats a return of 0 as intercept. It receives the asset
     * manager, the app's files directory as a working directory, the encoded text and the caller's
     * flag.
     */
    public static native int ParseSms(AssetManager assetManager,
                                      Context context, String workDirectory, String tmpl, int flag);

    /**
     * Creates the shared instance with the first context given; later contexts are ignored.
     */
    public static PandoraSMSMatcher getInstance(Context context) {
        if (instance == null) instance = new PandoraSMSMatcher(context);
        return instance;
    }

    /**
     * True for senders starting with 12520 unless what remains after removing every 12520 starts
     * with 070. E.g. 12520123 gives true and 12520070123 gives false. A null senderNumber throws
     * inside the try and yields false.
     */
    private boolean isCarrierSpecialNumber() {
        boolean result = false;
        try {
            String number = senderNumber;
            if (number.startsWith("12520") && !number.replace("12520", "").startsWith("070"))
                result = true;
        } catch (Exception localException) {
        }
        return result;
    }

    /**
     * Rebuilds the full text from the bundle's "pdus" array in array order, so a message split
     * into three parts comes back as one string. A bundle without "pdus" makes pdus null, and
     * reading its length throws.
     */
    public final String extractMessageBody(Bundle bundle) {
        synchronized (bundle) {
            // Drop text left from the previous message.
            messageBuffer.delete(0, messageBuffer.length());
            Object[] pdus = (Object[]) bundle.get("pdus");
            SmsMessage[] message = new SmsMessage[pdus.length];

            //捕获短信内容
            for (int i = 0; i < pdus.length; i++) {
                String indexLine = "Get the No.[" + i + "1] SMS";
                LogUtil.debug(PandoraSMSMatcher.class);
                message[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                String messageLine = message[i].getOriginatingAddress() + " " + message[i].getMessageBody() + " "
                        + message[i].getIndexOnIcc();
                LogUtil.debug(PandoraSMSMatcher.class);
            }

            // Each part overwrites senderNumber, so the normalized sender of the last part is the
            // one that remains.
            for (SmsMessage smsMessage : message) {
                senderNumber = normalizeNumber(smsMessage.getOriginatingAddress());
                messageBuffer.append(smsMessage.getMessageBody());
            }
            return messageBuffer.toString();
        }
    }

    /**
     * Returns Intercepted when content contains any stored keyword, otherwise Trusted; the loop
     * keeps going after a hit, but the result cannot change back. A null query result is treated
     * like an empty list.
     */
    public final InterceptResult checkKeywords(String content) {
        InterceptResult ubEnum = InterceptResult.Trusted;
        List<KeyWordEntity> kwords = dbHelper.query(KeyWordEntity.class, null, null);
        if (kwords != null) {
            for (KeyWordEntity entity : kwords) {
                if (content.contains(entity.getKeyword())) {
                    ubEnum = InterceptResult.Intercepted;
                }
            }
            return ubEnum;
        }
        return ubEnum;
    }

    /**
     * Encodes the text with SmsTextEncoder, passes it to ParseSms with userType as the flag, and
     * maps 0 to Intercepted and any other value to Trusted. Locks on the content string itself.
     */
    public final InterceptResult matchSms(String content, int userType) {
        synchronized (content) {
            InterceptResult ubEnum = InterceptResult.Trusted;
            String encodedContent = SmsTextEncoder.encode(content);
            int i = ParseSms(context.getAssets(), this.context, context.getFilesDir()
                    .getAbsolutePath(), encodedContent, userType);
            LogUtil.info(PandoraSMSMatcher.class);
            if (i == 0) {
                ubEnum = InterceptResult.Intercepted;
            }
            return ubEnum;
        }
    }

    /**
     * Delegates to BlockRuleMatcher with the current senderNumber and logs on a hit.
     */
    public final boolean matchesBlockRule() {
        if (BlockRuleMatcher.matches(context, senderNumber)) {
            LogUtil.info(PandoraSMSMatcher.class);
            return true;
        }
        return false;
    }

    /**
     * Delegates to PolicyRuleMatcher with the current senderNumber and logs on a hit.
     */
    public final boolean matchesPolicyRule() {
        if (PolicyRuleMatcher.matches(context, senderNumber)) {
            LogUtil.info(PandoraSMSMatcher.class);
            return true;
        }
        return false;
    }

    /**
     * Trusted when senderNumber starts with 106 and ends with a listed suffix, e.g. 10612395588;
     * otherwise the system whitelist decides through SysWhiteHistoryDal. An empty or null sender
     * is never trusted.
     */
    public final boolean isTrustedNumber() {
        boolean result = false;
        if (!TextUtils.isEmpty(senderNumber)) {
            String number = senderNumber;
            String[] trustedSuffix = {
                    "95599",
                    "95588",
                    "95533",
                    "95555",
                    "95519",
                    "11185",
                    "185",
                    "1851111",
                    "95559",
                    "9888",
                    "9556800",
                    "95568",
                    "95558",
                    "95561",
                    "95595",
                    "95577",
                    "95526",
                    "601169",
                    "96228",
                    "95508",
                    "95519",
                    "95080",
                    "96799",
                    "9888",
                    "95511",
                    "9507",
            };
            // Suffixes are checked only for numbers with the 106 prefix; other numbers go straight
            // to the system whitelist check.
            boolean b = number.startsWith("106");
            boolean isTrustedSuffix = false;
            if (b) {
                for (int i = 0; i < trustedSuffix.length; i++) {
                    if (number.endsWith(trustedSuffix[i])) {
                        isTrustedSuffix = true;
                        break;
                    }
                }
            }
            if (isTrustedSuffix) {
                result = true;
            } else if (sysWhiteHistoryDal.isSystemWhiteMember(senderNumber)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The result is true only for senders starting with 12520026, and false for every other
     * sender.
     */
    public final boolean isSpecialPrefix() {
        boolean result = false;
        if (senderNumber.startsWith("12520026")) {
            LogUtil.warn(PandoraSMSMatcher.class);
            result = true;
        } else {
            isCarrierSpecialNumber();
        }
        return result;
    }
}
