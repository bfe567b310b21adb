/*
 * List item click listener that drops repeated taps: subclasses implement onPositionClicked, and
 * onItemClick forwards a position only when more than 600 ms have passed since the last accepted
 * click.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torrovik.mobileguard.plugin.gameacc.GameAccAddActivity;

public abstract class DebouncedItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Time of the last accepted click, starting at zero, so the first click always passes the 600
     * ms check.
     */
    private long lastClickTime;
    final GameAccAddActivity activity;

    public DebouncedItemClickListener(final GameAccAddActivity activity) {
        super();
        this.activity = activity;
    }

    public abstract void onPositionClicked(int position);

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // Ignore clicks that come within 600 ms of the previous one
        if (Math.abs(System.currentTimeMillis() - this.lastClickTime) > 600L) {
            this.lastClickTime = System.currentTimeMillis();
            this.onPositionClicked(position);
        }
    }
}
