package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.torrovik.mobileguard.harass.BlockReason;
import com.torrovik.mobileguard.harass.ReadStatus;
import com.torrovik.mobileguard.harass.dal.BlackHistoryDal;
import com.torrovik.mobileguard.harass.dal.CallHistoryDal;
import com.torrovik.mobileguard.harass.dal.WhiteHistoryDal;
import com.torrovik.mobileguard.harass.entity.CallHistoryEntity;
import com.torrovik.mobileguard.service.GuardService;

/**
 * The older version's call check: once registered it hears each incoming call, ends the ones
 * that the rules (HarassRuleSettings) block, keeps them in call_history and tells the listener.
 */
public final class PhoneInterceptNotifier extends BroadcastReceiver {
    private static PhoneInterceptNotifier receiver;
    private static PhoneInterceptListener listener;
    private final HarassRuleSettings settings;
    private String ringingNumber;
    private long ringTime;

    private PhoneInterceptNotifier(HarassRuleSettings settings) {
        this.settings = settings;
    }

    /** Starts hearing calls (once); a listener given here is told of what follows. */
    public static synchronized void register(Context context, HarassRuleSettings settings,
            PhoneInterceptListener phoneInterceptListener) {
        if (receiver == null) {
            receiver = new PhoneInterceptNotifier(settings);
            context.getApplicationContext().registerReceiver(receiver,
                    new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        }
        if (phoneInterceptListener != null) {
            listener = phoneInterceptListener;
        }
    }

    public static void setListener(PhoneInterceptListener phoneInterceptListener) {
        listener = phoneInterceptListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!settings.isHarassEnabled()) {
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            ringingNumber = number;
            ringTime = System.currentTimeMillis();
            BlockReason reason = check(context, PhoneNumberHelper.normalizePhoneNumber(number));
            if (reason != null) {
                CallEnder.endCall(context);
                CallHistoryEntity entry = new CallHistoryEntity(number, ringTime, null,
                        ReadStatus.UnRead.getValue(), reason.getValue());
                entry.setDisplayName(ContactNameHelper.getContactName(context, number));
                CallHistoryDal.getInstance(context).insert(entry);
                GuardService.unreadCallCount++;
                if (listener != null) {
                    listener.onPhoneIntercepted(entry);
                }
            }
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state) && ringingNumber != null) {
            if (listener != null) {
                listener.onPhoneHook(ringingNumber, ringTime, System.currentTimeMillis() - ringTime);
            }
            ringingNumber = null;
        }
    }

    /** Why the rules block a call from the number, or null when it gets through. */
    private BlockReason check(Context context, String number) {
        if (PrivateNumberChecker.isPrivateNumber(number)) {
            return settings.getHiddenStatus() == FilterStatus.Intercept ? BlockReason.Call_HidenNumber : null;
        }
        if (settings.getWhiteStatus() == FilterStatus.Pass && WhiteHistoryDal.getInstance(context).exits(number, true)) {
            return null;
        }
        BlackHistoryDal black = BlackHistoryDal.getInstance(context);
        if (settings.getBlackStatus() == FilterStatus.Intercept
                && (black.getByPhoneNumber(number) != null
                        && black.getByPhoneNumber(number).getBlockedType() != com.torrovik.mobileguard.harass.BlockEntries.Sms
                        || black.callexits(number, true))) {
            return BlockReason.BlackNumber;
        }
        if (ContactNameHelper.isInContacts(context, number)) {
            return settings.getContactsCallStatus() == FilterStatus.Intercept ? BlockReason.Customer_BlockContacts : null;
        }
        if (settings.isRulesActive()) {
            return BlockReason.NotContactAndWhite;
        }
        return settings.getStrangerCallStatus() == FilterStatus.Intercept ? BlockReason.Customer_Call_StrangeNumber : null;
    }
}
