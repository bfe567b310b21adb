/*
 * Process-wide mutable program-lock state: the typed password that
 * ProLockPrefs.setWrongPasswordCountdown compares against, and a verified flag.
 */
package unnamed;

public final class ProLockState {
    public static String password = "";
    public static boolean passwordVerified = false;
}
