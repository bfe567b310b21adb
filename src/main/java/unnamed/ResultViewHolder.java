package unnamed;

import android.widget.TextView;

public final class ResultViewHolder {
    public TextView title;
    public TextView status;
    public TextView path;
    public TextView size;
    public TextView date;
    private ResultViewHolder(){}

    /**
     * The byte argument is unused; it only reaches the private constructor.
     */
    public ResultViewHolder(byte ignored) {
        this();
    }
}
