// Stand-in for the outside security SDK (tmsecure): a phone number's digits, without the country
// code +86.
package unnamed;

public final class PhoneNumberNormalizer {
    public static String normalize(String number) {
        String digits = number.replaceAll("[^0-9]", "");
        return number.trim().startsWith("+86") ? digits.substring(2) : digits;
    }
}
