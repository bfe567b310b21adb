package unnamed;

/** Marks a page's news as read (heart_connect: the family guard's), in the app's preferences. */
public final class ReportManager {
    public static void report(String page, int read) {
        PrefManager.getInstance().prefs.edit().putInt("news_read_" + page, read).apply();
    }
}
