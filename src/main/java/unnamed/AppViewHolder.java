package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class AppViewHolder {
    public ImageView icon;
    public TextView title;
    public TextView subtitle;
    private AppViewHolder(){}

    /**
     * The byte argument is unused; it only reaches the private constructor.
     */
    public AppViewHolder(byte ignored) {
        this();
    }
}
