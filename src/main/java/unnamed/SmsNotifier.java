package unnamed;

import android.content.Context;
import android.telephony.SmsManager;

/**
 * Answers an anti-theft command by SMS to the number that sent it.
 */
public class SmsNotifier {
    private final Context context;

    public SmsNotifier(Context context) {
        this.context = context;
    }

    public void send(String number, String text) {
        context.getSystemService(SmsManager.class).sendTextMessage(number, null, text, null, null);
    }
}
