package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class AppViewHolder {
    public ImageView icon;
    public TextView title;
    public TextView subtitle;
    public AppViewHolder(){}

    /**
     * The byte argument is unused; it only reaches the no-argument constructor.
     */
    public AppViewHolder(byte ignored) {
        this();
    }
}
