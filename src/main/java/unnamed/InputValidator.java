package unnamed;

import android.text.TextUtils;

/** Checks of what the user types. */
public final class InputValidator {
    /** "" for a mobile number (11 digits from 1), else what is wrong with it. */
    public static String checkPhoneNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return "请输入手机号码";
        }
        return number.matches("1\\d{10}") ? "" : "请输入正确的手机号码";
    }
}
