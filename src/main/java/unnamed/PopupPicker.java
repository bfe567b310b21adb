package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

    /** Drops the items down under the field (width: a size or a LayoutParams constant); a pick goes to the listener and closes the list. */
    public static <T> ListPopupWindow show(View anchor, List<T> items, final AdapterView.OnItemClickListener listener, int width) {
        final ListPopupWindow window = new ListPopupWindow(anchor.getContext());
        window.setAnchorView(anchor);
        window.setWidth(width);
        window.setAdapter(new ArrayAdapter<T>(anchor.getContext(), android.R.layout.simple_list_item_1, items));
        window.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(parent, view, position, id);
                window.dismiss();
            }
        });
        window.show();
        return window;
    }
}
