package unnamed;

/**
 * An installed app that the traffic count follows: its uid and package.
 */
public final class AppInfo {
    public int uid;
    public String packageName;

    public String getPackageName() {
        return packageName;
    }
}
