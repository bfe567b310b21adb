package unnamed;

import android.widget.TextView;

public final class ResultViewHolder {
    public TextView title;
    public TextView status;
    public TextView path;
    public TextView size;
    public TextView date;
    public ResultViewHolder(){}

    /**
     * The byte argument is unused; it only reaches the no-argument constructor.
     */
    public ResultViewHolder(byte ignored) {
        this();
    }
}
