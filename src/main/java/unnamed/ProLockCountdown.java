package unnamed;

/**
 * Marks the program-lock unlock countdown that is currently running.
 */
public final class ProLockCountdown {

    /**
     * toString() of the running CountDownTimer; set when a program-lock lock-out starts.
     */
    public static String timerTag;
}
