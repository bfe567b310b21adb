package unnamed;

/**
 * Whether the user let the phone restart, as the restart dialog answers the waiting start of the
 * permission service.
 */
public final class RebootChoice {
    public static final RebootChoice holder = new RebootChoice();
    public boolean confirmed;
}
