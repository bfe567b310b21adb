/*
 * Static helpers that test and rewrite phone number strings. They classify special, short-service
 * and wildcard numbers, turn a wildcard pattern into an anchored regex, and normalize numbers by
 * dropping a +86, 086 or 0086 prefix, a few fixed suffixes and other characters. The methods share
 * no mutable state. formatForStorage builds on isSpecialNumber, and matchesWildcard relies on the
 * sorted specialChars array.
 */
package unnamed;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PhoneNumberHelper {
    /**
     * Returns true for null or empty input. After every "+86" is removed, a digits-only remainder
     * returns false. Otherwise digits, '#', '*', spaces and '|' are stripped, and any leftover
     * character makes the result true. For example, "+86 138-0000" leaves "-" and returns true,
     * while "*#06#" leaves nothing and returns false.
     */
    public static boolean isSpecialNumber(String number) {
        if (!TextUtils.isEmpty(number)) {
            number = number.replace("+86", "");
            if (TextUtils.isDigitsOnly(number))
                return false;

            Matcher matcher = Pattern.compile("[0-9|#| |*]")
                    .matcher(number);
            String leftover = matcher.replaceAll("");
            if (TextUtils.isEmpty(leftover)) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    // regex metacharacters, kept in ascending order for Arrays.binarySearch
    private static final char[] specialChars = {'$', '(', ')',
            '+', '.', '[', '\\', ']', '^', '{', '|', '}'};

    /**
     * Builds an anchored regex: listed metacharacters are escaped, '*' becomes ".*" (any run,
     * including none) and '#' becomes exactly one character, then the whole phoneNumber must
     * match. For example, "138*" becomes "^138.*$" and matches "13800000000", while "1#3" matches
     * "123" but not "13". A null wildcard throws NullPointerException.
     */
    public static boolean matchesWildcard(String wildcard, String phoneNumber) {
        char[] cs;
        cs = wildcard.toCharArray();
        String newWildCard = "^";
        for (char c : cs) {
            if (Arrays.binarySearch(specialChars, c)
                    >= 0) {
                newWildCard += "\\";
                newWildCard += c;
            } else if (c == '*') {
                newWildCard += ".*";
            } else if (c == '#') {
                newWildCard += ".{1}";
            } else {
                newWildCard += c;
            }
        }
        newWildCard += "$";
        return Pattern.matches(newWildCard, phoneNumber);
    }

    /**
     * Null gives false. The result is true for a number starting with 5 or 6 that is 5 or 6
     * characters long, e.g. "50000", or for a 3-character number starting with 7, e.g. "700";
     * "7000" gives false.
     */
    public static boolean isShortServiceNumber(String phoneNumber) {
        if (phoneNumber != null) {
            if (((phoneNumber.startsWith("5")) || (phoneNumber
                    .startsWith("6")))
                    && (phoneNumber.length() >= 5)
                    && (phoneNumber.length() <= 6))
                return true;
            return (phoneNumber.startsWith("7"))
                    && (phoneNumber.length() == 3);
        }
        return false;
    }

    /**
     * Returns null for null. If the string starts with +86, every +86 in it is removed; a leading
     * 086 or 0086 is then cut. Next come a trailing "68+", a trailing "680" on a 14-character
     * string, or "6800" on a 15-character one. Finally every character other than digits, '#', '*'
     * and '|' is removed. For example, "+86 138-0000-0000" becomes "13800000000".
     */
    public static String normalizePhoneNumber(String phoneNumber) {
        if (phoneNumber == null) {
            return null;
        }
        if (phoneNumber.startsWith("+86")) {
            phoneNumber = phoneNumber.replace("+86", "");
        }
        // The 086 test runs before the 0086 test; a string starting with 0086 fails the first and
        // is cut by four characters at the second.
        if (phoneNumber.startsWith("086")) {
            phoneNumber = phoneNumber
                    .substring(3, phoneNumber.length());
        }
        if (phoneNumber.startsWith("0086")) {
            phoneNumber = phoneNumber
                    .substring(4, phoneNumber.length());
        }
        if (phoneNumber.endsWith("68+")) {
            phoneNumber = phoneNumber
                    .substring(0, phoneNumber.length() - 3);
        }
        if (phoneNumber.endsWith("680")
                && phoneNumber.length() == 14) {
            phoneNumber = phoneNumber
                    .substring(0, phoneNumber.length() - 3);
        }
        if (phoneNumber.endsWith("6800")
                && phoneNumber.length() == 15) {
            phoneNumber = phoneNumber
                    .substring(0, phoneNumber.length() - 4);
        }
        Matcher matcher = Pattern.compile("[^0-9|#|*]")
                .matcher(phoneNumber);
        return matcher.replaceAll("");
    }

    /**
     * Performs the same steps in the same order as normalizePhoneNumber, so the two return equal
     * results for every input, null included.
     */
    public static String normalizeNumberForMatch(String number) {
        if (number == null)
            return null;

        String normalizedNumber = number;
        if (normalizedNumber.startsWith("+86"))
            normalizedNumber = normalizedNumber.replace("+86", "");
        if (normalizedNumber.startsWith("086"))
            normalizedNumber = normalizedNumber.substring(3,
                    normalizedNumber.length());
        if (normalizedNumber.startsWith("0086"))
            normalizedNumber = normalizedNumber.substring(4,
                    normalizedNumber.length());
        if (normalizedNumber.endsWith("68+"))
            normalizedNumber = normalizedNumber.substring(0,
                    normalizedNumber.length() - 3);
        if ((normalizedNumber.endsWith("680"))
                && (normalizedNumber.length() == 14))
            normalizedNumber = normalizedNumber.substring(0,
                    normalizedNumber.length() - 3);
        if ((normalizedNumber.endsWith("6800"))
                && (normalizedNumber.length() == 15))
            normalizedNumber = normalizedNumber.substring(0,
                    normalizedNumber.length() - 4);
        Matcher m = Pattern.compile("[^0-9|#|*]").matcher(
                normalizedNumber);
        normalizedNumber = m.replaceAll("");
        return normalizedNumber;
    }

    /**
     * Matches either digits followed by one trailing '*', such as "138*", or two or more
     * characters drawn from digits and '#', such as "13##". Since the second form needs no '#',
     * any plain number of two or more digits, like "13800000000", also returns true. Null throws
     * NullPointerException.
     */
    public static boolean isWildcardNumber(String phoneNumber) {
        return phoneNumber.matches("^[0-9]{1,}[*]$|[0-9#]{2,}");
    }

    /**
     * Returns null whenever isSpecialNumber is true, which includes null and empty input.
     * Otherwise the number is formatted by PhoneNumberUtils and its separators are then stripped.
     */
    public static String formatForStorage(String number) {
        if (isSpecialNumber(number))
            return null;
        return PhoneNumberUtils.stripSeparators(PhoneNumberUtils
                .formatNumber(number));
    }

    /**
     * Removes a leading "+86" or "0086", or a leading "86" before an 11-digit mobile number, so
     * "+8613800000000", "8613800000000" and "13800000000" all give "13800000000". Null stays null.
     */
    public static String stripCountryCode(String number) {
        if (number == null) {
            return null;
        }
        if (number.startsWith("+86")) {
            return number.substring(3);
        }
        if (number.startsWith("0086")) {
            return number.substring(4);
        }
        if (number.startsWith("86") && number.length() == 13) {
            return number.substring(2);
        }
        return number;
    }
}
