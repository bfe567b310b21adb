package unnamed;

/**
 * Number checks of the older screens, as the module version's PhoneNumberUtils2 makes them.
 */
public final class PrivateNumberChecker {
    /** True for a hidden or private caller: no number, or one that is not made of dial digits. */
    public static boolean isPrivateNumber(String number) {
        return PhoneNumberUtils2.isSpecialNumber(number);
    }

    /** The number as the lists store it (PhoneNumberUtils2.normalizePhoneNumber), or null for a private one. */
    public static String formatNumber(String number) {
        return isPrivateNumber(number) ? null : PhoneNumberUtils2.normalizePhoneNumber(number);
    }

    /** True when the number fits a stored pattern with '*' or '#' in it. */
    public static boolean matchesWildcard(String pattern, String number) {
        return PhoneNumberUtils2.matchesWildcard(pattern, number);
    }
}
