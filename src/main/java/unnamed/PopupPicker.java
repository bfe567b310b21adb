package unnamed;

import android.view.View;
import android.widget.ListPopupWindow;

import java.util.List;

/** Makes the list that drops down under a field. */
public final class PopupPicker {
    /** The list's window, to be placed and shown by the caller. */
    public static ListPopupWindow createPopup(View anchor, List<String> items) {
        return new ListPopup(anchor, items).window;
    }

    public static ListPopup create(View anchor, List<String> items) {
        return new ListPopup(anchor, items);
    }
}
