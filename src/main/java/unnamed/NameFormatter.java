package unnamed;

import android.text.TextUtils;

/** The name shown for a number: the contact's name, else "陌生号码" (an unknown number). */
public final class NameFormatter {
    public static String format(String number) {
        String name = TextUtils.isEmpty(number) ? null : ContactNameHelper.getContactName(AppContext.instance.context, number);
        return TextUtils.isEmpty(name) ? "陌生号码" : name;
    }
}
