package unnamed;

/** Whether a family-guard location request waits for the other phone's answer. */
public final class HeartRequestState {
    public static volatile boolean requesting;
}
