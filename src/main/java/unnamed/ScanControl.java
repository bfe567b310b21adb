package unnamed;

/**
 * The command that the scan screens give the running scan: 8 go on, 9 cancel, 10 pause.
 */
public final class ScanControl {
    public static final ScanControl state = new ScanControl();

    public volatile int command = 8;
}
