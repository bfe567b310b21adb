package unnamed;

import android.widget.TextView;

/**
 * Kept in a header view's tag so recycled headers skip findViewById.
 */
final class HeaderViewHolder
{

    HeaderViewHolder(SoftAppAdapter2 appAdapter2)
    {
        owner = appAdapter2;
    }

    TextView headerText;
    final SoftAppAdapter2 owner;
}
