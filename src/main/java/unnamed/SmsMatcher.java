package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.dal.DatabaseHelper;

/**
 * Base of the older version's SMS matcher: the app context, the database and the sender of the
 * message that was read last.
 */
public abstract class SmsMatcher {
    protected Context context;
    protected DatabaseHelper dbHelper;
    protected String senderNumber;

    public String getSenderNumber() {
        return senderNumber;
    }

    /** The sender as the lists store it. */
    protected String normalizeNumber(String number) {
        return PhoneNumberHelper.normalizePhoneNumber(number);
    }
}
