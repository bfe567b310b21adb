package unnamed;

import com.torrovik.mobileguard.support.HorizontalListView;

/**
 * One step of a fling of the horizontal list: it lays the list out again at the scroller's next
 * position.
 */
public final class FlingRunnable implements Runnable {
    private final HorizontalListView list;

    public FlingRunnable(HorizontalListView list) {
        this.list = list;
    }

    @Override
    public void run() {
        list.requestLayout();
    }
}
