package unnamed;

import android.widget.CheckBox;

/** A picker row: its box, which shows the name. */
public class PhotoItemHolder {
    public CheckBox checkBox;
}
