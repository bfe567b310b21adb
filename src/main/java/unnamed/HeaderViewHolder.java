/*
 * Holds the header label of one InstalledAppAdapter header row so a recycled header view can be
 * rebound without looking it up again.
 */
package unnamed;

import android.widget.TextView;

final class HeaderViewHolder
{

    HeaderViewHolder(InstalledAppAdapter appAdapter)
    {
        owner = appAdapter;
    }

    TextView headerText;
    final InstalledAppAdapter owner;
}
