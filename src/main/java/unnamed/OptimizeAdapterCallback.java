/*
 * Adapter hooks for a child's row type and for binding a header view to a group.
 */
package unnamed;

import android.view.View;

public interface OptimizeAdapterCallback
{
    int getChildType(int groupPosition, int childPosition, final boolean isLastChild);

    void bindGroupHeader(View headerView, int position);
}
