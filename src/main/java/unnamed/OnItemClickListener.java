/*
 * Click callback that passes the clicked View and two int values.
 */
package unnamed;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick2(View view, int position, int location);
}
