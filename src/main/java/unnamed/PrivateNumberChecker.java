package unnamed;

/**
 * Number checks of the older screens, as the module version's PhoneNumberHelper makes them.
 */
public final class PrivateNumberChecker {
    /** True for a hidden or private caller: no number, or one that is not made of dial digits. */
    public static boolean isPrivateNumber(String number) {
        return PhoneNumberHelper.isSpecialNumber(number);
    }

    /** The number as the lists store it (PhoneNumberHelper.normalizePhoneNumber), or null for a private one. */
    public static String formatNumber(String number) {
        return isPrivateNumber(number) ? null : PhoneNumberHelper.normalizePhoneNumber(number);
    }

    /** True when the number fits a stored pattern with '*' or '#' in it. */
    public static boolean matchesWildcard(String pattern, String number) {
        return PhoneNumberHelper.matchesWildcard(pattern, number);
    }
}
