/*
 * Turns incoming-call telephony events into filter decisions and acts on them as the UI listener
 * of the shared CallFilter. On ringing, handleEvent queues the number, runs the red, black, white,
 * contact, hidden and stranger rules, and records the result and whether the caller is a stranger.
 * On off-hook it marks the call answered. On idle it restores ringer settings, checks for a
 * one-ring call, prompts for stranger missed or answered calls and resets the per-call fields.
 * Those prompts come back into this class through OneRingCall, strangerMissCall and markStranger,
 * and a one-ring call also has its call log entry removed after a delay.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.torrovik.mobileguard.components.sysui.ISysUiOperation;
import com.torrovik.mobileguard.components.sysui.view.NotificationView;
import com.torrovik.mobileguard.module.harass.entity.CallSpamEntity;
import com.torrovik.mobileguard.module.harass.view.HarassMarkActivity;
import com.torrovik.mobileguard.module.harass.view.HarassStrangerMissCallActivity;

import java.util.ArrayList;

public final class CallFilterHandler extends EventHandler implements ISysUiOperation, CallSpamCallback {
    Context context;
    private CallFilter callFilter;
    String number;

    public CallFilterHandler(Context context) {
        this.context = context;
        // This handler becomes CallFilter's UI listener only if this call creates the singleton;
        // because getInstance builds it once, later handlers are never called back.
        this.callFilter = CallFilter.getInstance(this.context, this);
    }

    /**
     * Records a one-ring call by writing three values to HarassSettings.prefs: the unread call
     * spam count, an SMS count that equals that unread count below KitKat and is 0 otherwise, and
     * a display label. It refreshes the notification when any unread entry exists, then schedules
     * the call log cleanup one second later.
     */
    @Override
    public final void OneRingCall(String number) {
        int size = CallSpamDao.getInstance(this.context).findByReadState(ReadState.UnRead).size();
        int smsCount = 0;
        int unreadCount = CallSpamDao.getInstance(this.context).findByReadState(ReadState.UnRead).size();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            smsCount = unreadCount;
        }
        HarassSettings.getInstance(this.context);
        HarassSettings.prefs.putInt("call_count", size);
        HarassSettings.getInstance(this.context);
        HarassSettings.prefs.putInt("sms_count", smsCount);
        // Empty or special numbers are shown with this fixed label instead of the raw number.
        String label = "私人号码";
        if (!PhoneNumberHelper.isSpecialNumber(number)) {
            if (number.length() != 0) {
                label = number;
            }
        }
        HarassSettings.getInstance(this.context);
        HarassSettings.prefs.putString("phone_number", label);
        if (size > 0) {
            NotificationView.Tool.sendMessage("action.notification.control", "update_notification", 0, 0, 0, label);
        }
        // The number is kept in a field that the handler reads later; a second one-ring call
        // within the second overwrites it, so both queued messages read the newer number.
        this.number = number;
        // The handler does not check the message code, so any message it receives runs the
        // cleanup; if the row is not yet in the log when it runs, an observer is registered
        // instead.
        this.handler.sendEmptyMessageDelayed(1, 1000);
    }

    // Removes the latest non-outgoing call log entry for the number, or waits for it to appear
    Handler handler = new Handler() {
        // Special numbers skip the query and go straight to an observer. A null cursor does
        // nothing, and the cursor is closed in finally even if the delete throws.
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            CallLogManager callLogManager = CallLogManager.getInstance(CallFilterHandler.this.context);
            String callNumber = CallFilterHandler.this.number;
            ContentResolver contentResolver = callLogManager.context.getContentResolver();
            if (PhoneNumberHelper.isSpecialNumber(callNumber)) {
                contentResolver.registerContentObserver(CallLog.Calls.CONTENT_URI, false,
                        new CallLogManager.SpecialCallDeleteObserver(callLogManager, contentResolver));
            } else {
                Cursor cursor = contentResolver.query(CallLog.Calls.CONTENT_URI, new String[]{"_id"},
                        "number = ? and type<>? ", new String[]{callNumber, Integer.toString(2)}, "_id DESC LIMIT 1");
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            int id = cursor.getInt(0);
                            contentResolver.delete(CallLog.Calls.CONTENT_URI, "_id=?", new String[]{String.valueOf(id)});
                        } else {
                            contentResolver.registerContentObserver(CallLog.Calls.CONTENT_URI, false,
                                    new CallLogManager.NumberCallDeleteObserver(callLogManager, contentResolver, callNumber));
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }
        }
    };

    /**
     * CallFilter calls remove with 0 when the phone goes idle, 1 when a second call rings during
     * an active one, and 2 when a ringing call is picked up; this listener ignores all three.
     */
    @Override
    public final void remove(String str, int i) {
    }

    /**
     * Shows the stranger missed-call screen only when the missed-call setting is on and the number
     * is non-empty; duration is the time in milliseconds from the start of ringing to idle, as
     * computed by handleEvent.
     */
    @Override
    public final void strangerMissCall(String number, long duration) {
        HarassSettings.getInstance(this.context);
        if (HarassSettings.isMissCall()) {
            if (!TextUtils.isEmpty(number)) {
                Intent intent = new Intent(this.context, HarassStrangerMissCallActivity.class);
                intent.putExtra("number", number);
                intent.putExtra("duration", duration);
                // Intent.FLAG_ACTIVITY_NEW_TASK is required because the activity
                // is started from a plain context rather than an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
            }
        }
    }

    /**
     * Opens the marking screen for an answered stranger call when that setting is on; the activity
     * receives the number as a one-element string list under the number extra.
     */
    @Override
    public final void markStranger(String number) {
        HarassSettings.getInstance(this.context);
        if (HarassSettings.isMarkStranger()) {
            if (!TextUtils.isEmpty(number)) {
                Intent intent = new Intent(this.context, HarassMarkActivity.class);
                ArrayList arrayList = new ArrayList();
                arrayList.add(number);
                intent.putStringArrayListExtra("number", arrayList);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
            }
        }
    }

    /**
     * Called with 1 for every ringing event; it does nothing here.
     */
    @Override
    public final void add(String str, int i) {
    }

    @Override
    public final void addCall(String str) {
    }

    @Override
    public final void addContacts(String str) {
    }

    @Override
    public final void onCallSpam(CallSpamEntity callSpamEntity) {
    }

    /**
     * handleEvent acts on the call state only for events that carry this same name.
     */
    @Override
    public final String getName() {
        return "torrovik.event.NEW_INCOMING_CALL";
    }

    /**
     * Expects event.data to hold the number at index 0 and an Integer call state from
     * TelephonyManager at index 1. The number is normalized into the shared CallFilter first, and
     * then the state selects the idle, ringing or off-hook branch; any other state value leaves
     * every flag untouched.
     */
    @Override
    public final void handleEvent(Event event) {
        String pendingNumber;
        LogUtil.debug("Harass", "HarassCallEventHand invoke handleEvent");
        Object[] args = event.data;
        String eventNumber = (String) args[0];
        CallFilter target = this.callFilter;
        if (eventNumber == null) {
            eventNumber = "未知";
        }
        if (!TextUtils.isEmpty(eventNumber)) {
            eventNumber = eventNumber.replace(" ", "");
        }
        // Special numbers keep their text as given. Other numbers are formatted, stripped of
        // separators and normalized for matching, so the stored number has no separators before
        // any list lookup.
        if (PhoneNumberHelper.isSpecialNumber(eventNumber)) {
            target.currentNumber = eventNumber;
        } else {
            target.currentNumber = PhoneNumberUtils.formatNumber(eventNumber);
            target.currentNumber = PhoneNumberUtils.stripSeparators(target.currentNumber);
            target.currentNumber = PhoneNumberHelper.normalizeNumberForMatch(target.currentNumber);
        }
        // The number is written before the event name is checked, so an event with a different
        // name still replaces currentNumber.
        int state = ((Integer) args[1]).intValue();
        if (event.mName.equals("torrovik.event.NEW_INCOMING_CALL")) {
            LogUtil.debug("Harass", "before filter  ******************************" + this.callFilter.filterResult.toString());
            CallFilter sharedFilter = this.callFilter;
            LogUtil.debug("Harass", "setCallState !!!");
            switch (state) {
                // Idle ends a call: this branch settles the outcome from the flags that the
                // ringing and off-hook branches set, and clears them at its end.
                case TelephonyManager.CALL_STATE_IDLE:
                    if (sharedFilter.uiListener != null) {
                        sharedFilter.uiListener.remove(sharedFilter.currentNumber, 0);
                    }
                    if (sharedFilter.callWaiting) {
                        if (sharedFilter.uiListener != null) {
                            sharedFilter.uiListener.remove(sharedFilter.currentNumber, 0);
                        }
                    }
                    if (HarassSettings.isCallServiceState()) {
                        // A red-list caller had muteRinger called on it while ringing. Here the
                        // interceptor's saved vibrate setting, volume and ringer mode are written
                        // back, and any player is stopped and released. The vibrate setting goes
                        // through the system vibrate_when_ringing setting above API level 15 and
                        // through AudioManager otherwise.
                        if (sharedFilter.inRedList) {
                            CallInterceptor callInterceptor = sharedFilter.ringerController;
                            try {
                                // Nothing is restored when the audio manager is missing or when
                                // the interceptor's silenced flag is false.
                                if (callInterceptor.audioManager == null) {
                                    LogUtil.error("Harass", "mAudioManger对象为空！");
                                } else if (callInterceptor.silenced) {
                                    try {
                                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                            Settings.System.putInt(callInterceptor.mContext.getContentResolver(), "vibrate_when_ringing", callInterceptor.savedVibrateWhenRinging);
                                        } else {
                                            callInterceptor.audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, callInterceptor.savedVibrateSetting);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    callInterceptor.audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                                    callInterceptor.audioManager.setStreamVolume(AudioManager.STREAM_RING, callInterceptor.savedVolume, AudioManager.FLAG_ALLOW_RINGER_MODES);
                                    LogUtil.info("Harass", "还原后的铃声音量：" + callInterceptor.savedVolume);
                                    callInterceptor.audioManager.setRingerMode(callInterceptor.savedRingerMode);
                                    // On API level 15 and above, message 15 is also posted to the
                                    // interceptor's restoreHandler two seconds later.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                        callInterceptor.restoreHandler.sendEmptyMessageDelayed(15, 2000L);
                                    }
                                    if (callInterceptor.player != null) {
                                        callInterceptor.player.stop();
                                        callInterceptor.player.release();
                                        callInterceptor.player = null;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // An intercepted result is copied into blocked before filterResult is
                        // reset, because the one-ring check below needs it and the reset would
                        // lose it.
                        switch (sharedFilter.filterResult) {
                            case Intercepted:
                                sharedFilter.blocked = true;
                                break;
                        }
                        sharedFilter.filterResult = NumberTrustLevel.Trusted;
                        // Only an unanswered call that rang while the service was on is checked as
                        // a one-ring call.
                        if (!sharedFilter.answered && sharedFilter.ringing) {
                            // ringLength held the ring start timestamp and now becomes the ring
                            // duration; for example, a ring that started at 50,000 and ended at
                            // 52,500 gives 2,500 ms.
                            sharedFilter.ringLength = System.currentTimeMillis() - sharedFilter.ringLength;
                            LogUtil.debug("Harass", "ringLength = " + sharedFilter.ringLength);
                            if (!sharedFilter.blocked && sharedFilter.strangerCall) {
                                // During an active night-silence period the mode is forced to
                                // Block. Otherwise the one-ring rule code from settings decides,
                                // and any rule other than Block leaves the call alone.
                                FilterRule blockMode = (HarassSettings.isCallNightSilence() && CallInterceptor.isInSilentPeriod()) ? FilterRule.Block : FilterRule.fromCode(HarassSettings.getCallRuleOneRing());
                                switch (blockMode) {
                                    case Block:
                                        String oneRingNumber;
                                        LogUtil.debug("Harass", "过滤响铃一声！！！");
                                        CallInterceptor.oneRingEnabled = false;
                                        // The first queued entry is the number added when ringing
                                        // began; an empty queue gives null.
                                        if (CallFilter.pendingNumbers.size() > 0) {
                                            oneRingNumber = (String) CallFilter.pendingNumbers.get(0);
                                        } else {
                                            oneRingNumber = null;
                                        }
                                        if (!TextUtils.isEmpty(oneRingNumber)) {
                                            oneRingNumber = oneRingNumber.replace(" ", "");
                                        }
                                        // A call counts as one-ring only if filtering stayed true
                                        // through the ringing rules and the call rang for at most
                                        // 3,800 ms. For example, 2,500 ms qualifies and 4,000 ms
                                        // does not.
                                        if (sharedFilter.filtering && sharedFilter.ringLength <= 3800) {
                                            LogUtil.debug("Harass", "响铃一声被拦截！！！");
                                            // oneRingBlocked stops the missed-call prompt below
                                            // from also firing for this call, and oneRingEnabled,
                                            // cleared just above, is set back to true only here.
                                            sharedFilter.oneRingBlocked = true;
                                            CallInterceptor.oneRingEnabled = true;
                                            sharedFilter.ringerController.saveBlockedCall(oneRingNumber, FilterReason.Call_OneRing);
                                            if (sharedFilter.uiListener != null) {
                                                // The listener gets the raw first queued entry
                                                // rather than the space-stripped copy saved above;
                                                // that path ends in the delayed call log deletion.
                                                sharedFilter.uiListener.OneRingCall((String) CallFilter.pendingNumbers.get(0));
                                            }
                                            break;
                                        }
                                        break;
                                }
                            }
                        }
                    }
                    // The missed-call prompt needs all of the following: the setting on, a
                    // stranger caller, no rejection by the ringing rules, no one-ring block, and a
                    // last recorded state other than off-hook.
                    if (HarassSettings.isMissCall()) {
                        if (!sharedFilter.rejectedRing) {
                            if (sharedFilter.strangerCall) {
                                if (!sharedFilter.oneRingBlocked) {
                                    if (sharedFilter.callState != TelephonyManager.CALL_STATE_OFFHOOK) {
                                        // missedCallStart becomes elapsed milliseconds here, and
                                        // the prompt is given that value.
                                        sharedFilter.missedCallStart = System.currentTimeMillis() - sharedFilter.missedCallStart;
                                        if (sharedFilter.uiListener != null) {
                                            if (CallFilter.pendingNumbers.size() > 0) {
                                                pendingNumber = (String) CallFilter.pendingNumbers.get(0);
                                            } else {
                                                pendingNumber = null;
                                            }
                                            if (!TextUtils.isEmpty(pendingNumber)) {
                                                pendingNumber = pendingNumber.replace(" ", "");
                                            }
                                            // After the queue is cleared here, the
                                            // answered-stranger branch below, if it also runs,
                                            // finds no entry.
                                            CallFilter.pendingNumbers.clear();
                                            LogUtil.debug("Harass", "陌生未接电被提示！");
                                            sharedFilter.uiListener.strangerMissCall(pendingNumber, sharedFilter.missedCallStart);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // An answered stranger call offers marking, unless the first queued number is
                    // special or contains special characters.
                    if (sharedFilter.answered && sharedFilter.strangerCall && sharedFilter.uiListener != null) {
                        if (CallFilter.pendingNumbers.size() > 0) {
                            pendingNumber = (String) CallFilter.pendingNumbers.get(0);
                        } else {
                            pendingNumber = null;
                        }
                        CallFilter.pendingNumbers.clear();
                        if (!PhoneNumberHelper.isSpecialNumber(pendingNumber)) {
                            if (!CallInterceptor.hasSpecialChars(pendingNumber)) {
                                LogUtil.debug("Harass", "陌生号码被标记！");
                                sharedFilter.uiListener.markStranger(pendingNumber);
                            }
                        }
                    }
                    // The per-call flags, the static queue and oneRingEnabled are reset so that
                    // the next call starts from idle defaults.
                    sharedFilter.answered = false;
                    sharedFilter.ringing = false;
                    sharedFilter.blocked = false;
                    sharedFilter.talkStartTime = 0;
                    sharedFilter.ringing = false;
                    sharedFilter.blocked = false;
                    sharedFilter.strangerCall = false;
                    sharedFilter.rejectedRing = false;
                    sharedFilter.callWaiting = false;
                    sharedFilter.oneRingBlocked = false;
                    CallFilter.pendingNumbers.clear();
                    CallInterceptor.oneRingEnabled = false;
                    sharedFilter.callState = TelephonyManager.CALL_STATE_IDLE;
                    break;
                // Ringing starts a call: this branch queues the number, runs the filter rules when
                // the call service is on, and decides whether the caller is a stranger.
                case TelephonyManager.CALL_STATE_RINGING:
                    if (!TextUtils.isEmpty(sharedFilter.currentNumber)) {
                        sharedFilter.currentNumber = sharedFilter.currentNumber.replace(" ", "");
                    }
                    // The number is added even while another call is active, so during call
                    // waiting the first call's number stays ahead of the new one.
                    CallFilter.pendingNumbers.add(sharedFilter.currentNumber);
                    // A ringing event while off-hook means a second incoming call; callWaiting
                    // then skips the stranger check below and the answered flag in the off-hook
                    // branch.
                    if (sharedFilter.callState == TelephonyManager.CALL_STATE_OFFHOOK) {
                        sharedFilter.callWaiting = true;
                        if (sharedFilter.uiListener != null) {
                            sharedFilter.uiListener.remove(sharedFilter.currentNumber, 1);
                        }
                    }
                    sharedFilter.lastNumber = sharedFilter.currentNumber;
                    sharedFilter.callState = TelephonyManager.CALL_STATE_RINGING;
                    sharedFilter.rejectedRing = false;
                    // missedCallStart is set even when the service is off, while ringLength starts
                    // only when the service is on.
                    sharedFilter.missedCallStart = System.currentTimeMillis();
                    if (HarassSettings.isCallServiceState()) {
                        sharedFilter.ringing = true;
                        sharedFilter.ringLength = System.currentTimeMillis();
                        LogUtil.debug("Harass", "start filter PandoraCallFilter");
                        NumberTrustLevel numberTrustLevel = NumberTrustLevel.Trusted;
                        // Each rule that settles the call leaves this labeled block through break
                        // filter, so the first match wins. The rules run in a fixed order: red
                        // list first, then the black, white and contact rules for ordinary
                        // numbers, then the hidden-number and stranger rules.
                        filter:
                        {
                            if (HarassSettings.isCallServiceState()) {
                                sharedFilter.filtering = true;
                                // The match calls below take no number argument and are made only
                                // after parse has replaced currentNumber.
                                sharedFilter.currentNumber = sharedFilter.ringerController.parse(sharedFilter.currentNumber);
                                LogUtil.debug("Harass", "来电号码=" + sharedFilter.currentNumber);
                                // A red-list caller is accepted and has muteRinger called; the
                                // idle branch later restores what the interceptor saved.
                                if (sharedFilter.ringerController.matchRedList()) {
                                    sharedFilter.ringerController.muteRinger();
                                    sharedFilter.inRedList = true;
                                    numberTrustLevel = NumberTrustLevel.Trusted;
                                } else {
                                    FilterRule blackRule;
                                    FilterRule whiteRule;
                                    FilterRule contactRule;
                                    FilterRule strangerRule;
                                    FilterRule hiddenRule;
                                    sharedFilter.inRedList = false;
                                    boolean isCallNightSilence = HarassSettings.isCallNightSilence();
                                    if (isCallNightSilence) {
                                        isCallNightSilence = CallInterceptor.isInSilentPeriod();
                                    }
                                    // During an active night-silence period, fixed rules replace
                                    // the settings: black-list numbers, hidden numbers and
                                    // strangers are blocked, and white-list numbers and contacts
                                    // are accepted.
                                    if (isCallNightSilence) {
                                        blackRule = FilterRule.Block;
                                        whiteRule = FilterRule.Accept;
                                        contactRule = FilterRule.Accept;
                                        strangerRule = FilterRule.Block;
                                        hiddenRule = FilterRule.Block;
                                    } else {
                                        blackRule = FilterRule.fromCode(HarassSettings.getCallRuleBlack());
                                        whiteRule = FilterRule.fromCode(HarassSettings.getCallRuleWhite());
                                        contactRule = FilterRule.fromCode(HarassSettings.getCallRuleContact());
                                        strangerRule = FilterRule.fromCode(HarassSettings.getCallRuleStranger());
                                        hiddenRule = FilterRule.fromCode(HarassSettings.getCallRuleHideNumber());
                                    }
                                    // The black, white and contact rules apply only to ordinary
                                    // numbers; special numbers go straight to the hidden and
                                    // stranger rules.
                                    if (!PhoneNumberHelper.isSpecialNumber(sharedFilter.currentNumber)) {
                                        switch (blackRule) {
                                            case Block:
                                                LogUtil.debug("Harass", "黑名单拦截！");
                                                // saveBlockedCall runs only after a black-list
                                                // match, and the call counts as intercepted only if
                                                // it returns true; otherwise the white rule is tried
                                                // next.
                                                if (sharedFilter.ringerController.matchBlackList() && sharedFilter.ringerController.saveBlockedCall(sharedFilter.currentNumber, FilterReason.BlackNumber)) {
                                                    LogUtil.debug("Harass", "黑名单被拦截！");
                                                    numberTrustLevel = NumberTrustLevel.Intercepted;
                                                    break filter;
                                                }
                                                break;
                                        }
                                        switch (whiteRule) {
                                            case Accept:
                                                LogUtil.debug("Harass", "白名单放行！");
                                                if (sharedFilter.ringerController.matchWhiteList()) {
                                                    LogUtil.debug("Harass", "白名单被放行！");
                                                    numberTrustLevel = NumberTrustLevel.Trusted;
                                                    break filter;
                                                }
                                                break;
                                        }
                                        // When the contact rule is Block, a matchOnlyContacts hit
                                        // is saved under the contact reason if ContactsManager
                                        // finds a name, and under the strange-number reason if it
                                        // does not.
                                        switch (contactRule) {
                                            case Block:
                                                LogUtil.debug("Harass", "联系人拦截！");
                                                if (sharedFilter.ringerController.matchOnlyContacts()) {
                                                    if (!TextUtils.isEmpty(ContactsManager.getInstance(sharedFilter.context).getContactName(sharedFilter.currentNumber))) {
                                                        if (sharedFilter.ringerController.saveBlockedCall(sharedFilter.currentNumber, FilterReason.Customer_BlockContacts)) {
                                                            LogUtil.debug("Harass", "联系人被拦截！");
                                                            numberTrustLevel = NumberTrustLevel.Intercepted;
                                                            break filter;
                                                        }
                                                    } else if (sharedFilter.ringerController.saveBlockedCall(sharedFilter.currentNumber, FilterReason.Customer_Call_StrangeNumber)) {
                                                        LogUtil.debug("Harass", "联系人被拦截！");
                                                        numberTrustLevel = NumberTrustLevel.Intercepted;
                                                        break filter;
                                                    }
                                                }
                                                break;
                                            case Accept:
                                                LogUtil.debug("Harass", "联系人放行！");
                                                // Accepting contacts uses matchOnlyContacts during
                                                // night silence and matchContacts otherwise.
                                                if (isCallNightSilence) {
                                                    if (sharedFilter.ringerController.matchOnlyContacts()) {
                                                        LogUtil.debug("Harass", "联系人被放行！");
                                                        numberTrustLevel = NumberTrustLevel.Trusted;
                                                        break filter;
                                                    }
                                                } else if (sharedFilter.ringerController.matchContacts()) {
                                                    LogUtil.debug("Harass", "联系人被放行！");
                                                    numberTrustLevel = NumberTrustLevel.Trusted;
                                                    break filter;
                                                }
                                                break;
                                        }
                                    }
                                    LogUtil.debug("Harass", "hiddenSet   =" + hiddenRule.toString());
                                    switch (hiddenRule) {
                                        case Block:
                                            LogUtil.debug("Harass", "隐藏号码拦截！");
                                            // The hidden rule catches special numbers and numbers
                                            // with special characters. It also clears filtering,
                                            // so an intercepted hidden call is never treated as a
                                            // one-ring call on idle.
                                            if ((PhoneNumberHelper.isSpecialNumber(sharedFilter.currentNumber) || CallInterceptor.hasSpecialChars(sharedFilter.currentNumber)) && sharedFilter.ringerController.saveBlockedCall(sharedFilter.currentNumber, FilterReason.Call_HidenNumber)) {
                                                sharedFilter.filtering = false;
                                                LogUtil.debug("Harass", "隐藏号码被拦截！");
                                                numberTrustLevel = NumberTrustLevel.Intercepted;
                                                break filter;
                                            }
                                            break;
                                    }
                                    // Any number that no earlier rule settled reaches the stranger
                                    // rule. Under Block, short service numbers are let through and
                                    // the rest are intercepted if saveBlockedCall succeeds; a
                                    // failed save clears filtering and accepts the call.
                                    switch (strangerRule) {
                                        case Block:
                                            LogUtil.debug("Harass", "陌生号码拦截！");
                                            if (PhoneNumberHelper.isShortServiceNumber(sharedFilter.currentNumber)) {
                                                numberTrustLevel = NumberTrustLevel.Trusted;
                                                break;
                                            }
                                            if (!sharedFilter.ringerController.saveBlockedCall(sharedFilter.currentNumber, FilterReason.Customer_Call_StrangeNumber)) {
                                                LogUtil.debug("Harass", "最后来电被放行！");
                                                sharedFilter.filtering = false;
                                                numberTrustLevel = NumberTrustLevel.Trusted;
                                                break;
                                            }
                                            LogUtil.debug("Harass", "陌生号码被拦截！");
                                            numberTrustLevel = NumberTrustLevel.Intercepted;
                                            break;
                                        case Accept:
                                            LogUtil.debug("Harass", "陌生号码被放行！");
                                            numberTrustLevel = NumberTrustLevel.Trusted;
                                            break;
                                        // A rule code that is neither Block nor Accept accepts the
                                        // call and clears filtering.
                                        default:
                                            LogUtil.debug("Harass", "最后来电被放行！");
                                            sharedFilter.filtering = false;
                                            numberTrustLevel = NumberTrustLevel.Trusted;
                                            break;
                                    }
                                }
                            } else {
                                LogUtil.debug("Harass", "最后来电被放行！");
                                sharedFilter.filtering = false;
                                numberTrustLevel = NumberTrustLevel.Trusted;
                            }
                        }
                        // The outcome is stored for the idle branch, which turns Intercepted into
                        // blocked before resetting it.
                        sharedFilter.filterResult = numberTrustLevel;
                        LogUtil.debug("Harass", "CALL_STATE_RINGING:呼叫状态振铃,开始计算响铃起始时间");
                    } else {
                        // With the service off, the call-outcome flags are reset so that the idle
                        // branch finds no state left over from an earlier call.
                        sharedFilter.answered = false;
                        sharedFilter.ringing = false;
                        sharedFilter.blocked = false;
                        sharedFilter.talkStartTime = 0;
                        sharedFilter.ringing = false;
                        sharedFilter.blocked = false;
                        sharedFilter.rejectedRing = false;
                        sharedFilter.strangerCall = false;
                        sharedFilter.filterResult = NumberTrustLevel.Trusted;
                    }
                    // The listener is told of every ringing call, whether it was filtered or not.
                    if (sharedFilter.uiListener != null) {
                        sharedFilter.uiListener.add(sharedFilter.currentNumber, 1);
                    }
                    // rejectedRing stops the missed-call prompt from firing on idle for a call
                    // that the rules intercepted.
                    switch (sharedFilter.filterResult) {
                        case Intercepted:
                            sharedFilter.rejectedRing = true;
                            break;
                    }
                    // The stranger check runs only for a first call; a waiting call keeps the
                    // strangerCall value that the active call set.
                    if (!sharedFilter.callWaiting) {
                        String ringingNumber = sharedFilter.currentNumber;
                        if (!PhoneNumberHelper.isSpecialNumber(ringingNumber)) {
                            boolean isStranger = false;
                            // A number counts as known if it is a contact or appears as an
                            // outgoing call in the log; the white and black lists count only when
                            // their rules are Accept and Block respectively.
                            boolean isKnown = sharedFilter.contactsManager.isContact(ringingNumber) || sharedFilter.callLogManager.hasOutgoingCall(ringingNumber);
                            boolean isRedListed = RedListManager.getInstance(sharedFilter.context).isRedListed(sharedFilter.currentNumber, true);
                            boolean isWhiteListed = HarassSettings.getCallRuleWhite() == FilterRule.Accept.code ? WhiteListManager.getInstance(sharedFilter.context).isWhiteListed(sharedFilter.currentNumber, true) : false;
                            boolean isBlocked = HarassSettings.getCallRuleBlack() == FilterRule.Block.code ? BlackListDao.getInstance(sharedFilter.context).isBlocked(sharedFilter.currentNumber) : false;
                            // A known, white-listed, black-listed or red-listed caller empties the
                            // queue and is not a stranger; a short service number is also not a
                            // stranger, but the queue is kept.
                            if (isKnown) {
                                CallFilter.pendingNumbers.clear();
                            } else if (isWhiteListed) {
                                CallFilter.pendingNumbers.clear();
                            } else if (isBlocked) {
                                CallFilter.pendingNumbers.clear();
                            } else if (isRedListed) {
                                CallFilter.pendingNumbers.clear();
                            } else if (!PhoneNumberHelper.isShortServiceNumber(PhoneNumberHelper.normalizePhoneNumber(ringingNumber))) {
                                isStranger = true;
                            }
                            sharedFilter.strangerCall = isStranger;
                            LogUtil.debug("Harass", "查询库后 isStrangerNumber" + sharedFilter.strangerCall);
                            break;
                        }
                        // Special numbers are always treated as strangers.
                        sharedFilter.strangerCall = true;
                        LogUtil.debug("Harass", "查询库后 isStrangerNumber" + sharedFilter.strangerCall);
                        break;
                    }
                    break;
                // Off-hook comes from answering a ringing call or from dialing out. The number is
                // queued again, so after ringing and then off-hook the queue holds two entries,
                // and idle reads the first.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (!TextUtils.isEmpty(sharedFilter.currentNumber)) {
                        sharedFilter.currentNumber = sharedFilter.currentNumber.replace(" ", "");
                    }
                    if (sharedFilter.currentNumber != null) {
                        CallFilter.pendingNumbers.add(sharedFilter.currentNumber);
                    }
                    if (sharedFilter.callState == TelephonyManager.CALL_STATE_RINGING) {
                        if (sharedFilter.uiListener != null) {
                            sharedFilter.uiListener.remove(sharedFilter.currentNumber, 2);
                        }
                    }
                    // A stranger call that is not call waiting is marked answered with its answer
                    // time, which lets the idle branch offer marking.
                    if (sharedFilter.strangerCall && !sharedFilter.callWaiting) {
                        sharedFilter.answered = true;
                        sharedFilter.strangerCallStart = System.currentTimeMillis();
                    }
                    // ringing is true only when the service was on at ringing time, so otherwise
                    // talkStartTime stays 0; with no ringing at all, this is an outgoing call.
                    if (sharedFilter.ringing) {
                        sharedFilter.answered = true;
                        sharedFilter.talkStartTime = System.currentTimeMillis();
                        LogUtil.debug("Harass", "CALL_STATE_OFFHOOK:呼叫状态摘机(电话接通)，开始计算通话开始时间");
                    } else {
                        LogUtil.debug("Harass", "CALL_STATE_OFFHOOK:呼叫状态摘机(用户进行了外拨号码操作)");
                    }
                    // Recording off-hook lets a later ringing event be recognized as call waiting,
                    // and stops the idle branch from prompting for a missed call.
                    sharedFilter.callState = TelephonyManager.CALL_STATE_OFFHOOK;
                    break;
            }
            LogUtil.debug("Harass", "filterResult  ******************************" + this.callFilter.filterResult.toString());
        }
    }
}
