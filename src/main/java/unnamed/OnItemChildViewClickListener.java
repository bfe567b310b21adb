package unnamed;

import android.view.View;

/**
 * Told when a button inside a list row (report, more, delete) is clicked.
 */
public interface OnItemChildViewClickListener {
    void onItemChildViewClick(View view, int position);
}
