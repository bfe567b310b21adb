package com.torrovik.mobileguard.harass.net;

/**
 * Checks of the numbers typed on the network interception screens.
 */
public final class StringUtil {
    /** True for a mobile number: 11 digits starting with 1. */
    public static boolean checkSearchPhone(String number) {
        return number != null && number.matches("1\\d{10}");
    }
}
