/*
 * Holds the per-call state of the incoming-call filter as one shared instance that
 * CallFilterHandler reads and writes as telephony events arrive. The constructor gathers the
 * interceptor, list, call log, contacts and settings singletons for the same context. It also
 * makes the CallLogCleaner instance, created on first need, the static eventListener. Only the
 * first getInstance call builds the object, so later calls keep the first context and listener and
 * ignore their arguments.
 */
package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.components.sysui.ISysUiOperation;

import java.util.ArrayList;
import java.util.List;

public final class CallFilter extends BaseCallFilter {
    private static CallFilter instance;
    public static CallSpamCallback eventListener;
    /**
     * Numbers queued while ringing or off-hook, in arrival order; the handler reads the first
     * entry and empties the list when the phone goes idle.
     */
    public static List<String> pendingNumbers = new ArrayList();
    String currentNumber;
    long talkStartTime;
    /**
     * Holds the ring start time in milliseconds while ringing; the idle branch replaces it with
     * the elapsed ring time.
     */
    long ringLength;
    long strangerCallStart;
    long missedCallStart;
    boolean filtering;
    String lastNumber;
    boolean answered = false;
    boolean ringing = false;
    boolean blocked = false;
    boolean strangerCall = false;
    boolean rejectedRing = false;
    public int callState = 0;
    boolean inRedList = false;
    NumberTrustLevel filterResult = NumberTrustLevel.Trusted;
    boolean callWaiting = false;
    boolean oneRingBlocked = false;
    Context context;
    public ISysUiOperation uiListener;
    CallInterceptor ringerController;
    SmsSpamManager blackListStore;
    CallLogManager callLogManager;
    ContactsManager contactsManager;
    HarassSettings settings;

    private CallFilter(Context context, ISysUiOperation iSysUiOperation) {
        this.context = context;
        this.uiListener = iSysUiOperation;
        this.ringerController = CallInterceptor.getInstance(this.context);
        this.blackListStore = SmsSpamManager.getInstance(this.context);
        this.callLogManager = CallLogManager.getInstance(this.context);
        this.contactsManager = ContactsManager.getInstance(this.context);
        this.settings = HarassSettings.getInstance(this.context);
        Context cleanerContext = this.context;
        if (CallLogCleaner.instance == null) {
            CallLogCleaner.instance = new CallLogCleaner(cleanerContext);
        }
        eventListener = CallLogCleaner.instance;
    }

    public static CallFilter getInstance(Context context, ISysUiOperation iSysUiOperation) {
        if (instance == null) {
            instance = new CallFilter(context, iSysUiOperation);
        }
        return instance;
    }
}
