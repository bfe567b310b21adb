/*
 * Caches the child views of one installed-app row, which InstalledAppAdapter.getView fills once
 * per inflation and reuses through the view's tag.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class InstalledAppViewHolder
{

    InstalledAppViewHolder(InstalledAppAdapter appAdapter)
    {
        owner = appAdapter;
    }

    ImageView iconView;
    TextView installTimeView;
    ImageView moreIconView;
    RelativeLayout moreLayout;
    TextView moreTextView;
    TextView appNameView;
    View dividerView;
    /**
     * The owning adapter is fixed at construction and never changes.
     */
    final InstalledAppAdapter owner;
}
