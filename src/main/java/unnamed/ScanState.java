package unnamed;

/**
 * The older scans' state; 2 pauses them.
 */
public final class ScanState {
    public int state;
}
