package unnamed;

/** A phone number as the contacts hold it: its digits, without the country code +86. */
public final class PhoneNumberUtil {
    public static String normalize(String number) {
        String digits = number.replaceAll("[^0-9+]", "");
        return digits.startsWith("+86") ? digits.substring(3) : digits;
    }
}
