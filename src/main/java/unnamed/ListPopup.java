package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import java.util.List;

/** A list that drops down under a view; its listener hears the row picked. */
public class ListPopup {
    public AdapterView.OnItemClickListener onItemSelectedListener;
    public final ListPopupWindow window;

    public ListPopup(View anchor, List<String> items) {
        window = new ListPopupWindow(anchor.getContext());
        window.setAnchorView(anchor);
        window.setAdapter(new ArrayAdapter<String>(anchor.getContext(), android.R.layout.simple_list_item_1, items));
    }

    public void show() {
        window.setOnItemClickListener(onItemSelectedListener);
        window.show();
    }

    public void dismiss() {
        window.dismiss();
    }
}
