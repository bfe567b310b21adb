package unnamed;

import android.view.View;

/**
 * Click listener of the main screen's tiles and buttons.
 */
public interface ItemClickListener extends View.OnClickListener {
}
