package unnamed;

/**
 * The icon of a process that is no installed app.
 */
public final class DefaultIconIds {
    public static final int defaultIcon = android.R.drawable.sym_def_app_icon;
}
