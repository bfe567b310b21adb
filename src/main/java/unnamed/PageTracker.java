package unnamed;

import android.content.Context;

/** Notes which screen of the com.soldabex.safe app shows, for its usage statistics. */
public final class PageTracker {
    private static final PageTracker INSTANCE = new PageTracker();
    public String currentPage;

    public static PageTracker getInstance() {
        return INSTANCE;
    }

    public void onPageStart(Context context, String page) {
        currentPage = page;
    }

    public void onPageEnd(Context context, String page) {
        if (page.equals(currentPage)) {
            currentPage = null;
        }
    }
}
