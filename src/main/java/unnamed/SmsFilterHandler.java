/*
 * Checks each received SMS against the interceptor's rules and records whether it was intercepted.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public final class SmsFilterHandler extends EventHandler {
    private Context context;
    public boolean intercepted = false;
    private SmsInterceptor smsFilter;

    public SmsFilterHandler(Context context) {
        this.context = context;
    }

    /**
     * Fetches the SmsInterceptor singleton, gives it the sender with spaces removed and the body,
     * and then classifies the message; intercepted becomes true only for an Intercepted result. A
     * null item leaves intercepted at its previous value.
     */
    @Override
    public final void handleEvent(Event event) {
        LogUtil.debug("Harass", "HarassSmsEvenHandler handleEvent");
        SmsItem smsItem = (SmsItem) event.data[0];
        if (smsItem != null) {
            this.smsFilter = SmsInterceptor.getInstance(this.context);
            SmsInterceptor interceptor = this.smsFilter;
            String number = smsItem.address;
            String trimmed = !TextUtils.isEmpty(number) ? number.replace(" ", "") : number;
            interceptor.smsMatcher.mNumber = trimmed;
            this.smsFilter.smsBody = smsItem.body;
            if (this.smsFilter.classifySms() == NumberTrustLevel.Intercepted) {
                this.intercepted = true;
            } else {
                this.intercepted = false;
            }
        }
    }

    /**
     * This is the name of the event this handler responds to.
     */
    @Override
    public final String getName() {
        return "torrovik.event.SMS_RECEIVED";
    }

    @Override
    public final int getPriority() {
        return 999;
    }
}
