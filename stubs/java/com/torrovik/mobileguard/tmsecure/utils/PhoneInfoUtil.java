// Stand-in for the outside security SDK (tmsecure): the network operator's code (MCC and MNC,
// e.g. 46000) of the phone, 0 when there is none.
package com.torrovik.mobileguard.tmsecure.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class PhoneInfoUtil {
    public static int getNetworkOperatorCode(Context context) {
        String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
        try {
            return operator == null || operator.isEmpty() ? 0 : Integer.parseInt(operator);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
