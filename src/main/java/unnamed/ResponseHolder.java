package unnamed;

/**
 * The answer of the permission request dialog (0 allow, 1 deny), which the waiting request reads.
 */
public final class ResponseHolder {
    public int result;
}
