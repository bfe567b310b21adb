package unnamed;

import android.content.Context;
import android.os.Build;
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
        SmsManager smsManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? context.getSystemService(SmsManager.class)
                : SmsManager.getDefault();
        smsManager.sendTextMessage(number, null, text, null, null);
    }
}
