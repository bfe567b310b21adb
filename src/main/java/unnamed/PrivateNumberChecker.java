package unnamed;

/**
 * Number checks of the older screens, as the module version's PhoneNumberUtils2 makes them.
 */
public final class PrivateNumberChecker {
    /** True for a hidden or private caller: no number, or one that is not made of dial digits. */
    public static boolean isPrivateNumber(String number) {
        return PhoneNumberUtils2.isSpecialNumber(number);
    }
}
