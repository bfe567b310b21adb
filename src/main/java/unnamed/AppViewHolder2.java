package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Row view references cached in the row's tag; the adapter fills them once per inflated view.
 */
final class AppViewHolder2
{

    AppViewHolder2(SoftAppAdapter2 softAppAdapter2)
    {
        owner = softAppAdapter2;
    }

    ImageView iconView;
    TextView installTimeView;
    ImageView moreIconView;
    RelativeLayout moreLayout;
    TextView moreTextView;
    TextView appNameView;
    View dividerView;
    final SoftAppAdapter2 owner;
}
