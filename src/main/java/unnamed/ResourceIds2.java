package unnamed;

public final class ResourceIds2 {
    public static final int activityMainLayout;

    static {
        activityMainLayout = 2131623936;
    }

}
