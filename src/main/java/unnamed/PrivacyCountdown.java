package unnamed;

/**
 * Marks the privacy-room unlock countdown that is currently running.
 */
public final class PrivacyCountdown {

    /**
     * toString() of the running CountDownTimer; set when a privacy lock-out starts.
     */
    public static String timerTag;
}
