package unnamed;

import android.view.View;

import java.util.List;

/** Makes the list that drops down under a field. */
public final class PopupPicker {
    public static ListPopup create(View anchor, List<String> items) {
        return new ListPopup(anchor, items);
    }
}
