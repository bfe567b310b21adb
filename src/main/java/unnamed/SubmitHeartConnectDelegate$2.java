package unnamed;

import android.view.View;
import android.widget.AdapterView;

/** The relation picked from the list shows in the form. */
public class SubmitHeartConnectDelegate$2 implements AdapterView.OnItemClickListener {
    private final SubmitHeartConnectDelegate view;

    public SubmitHeartConnectDelegate$2(SubmitHeartConnectDelegate view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
        view.relationText.setText(String.valueOf(parent.getItemAtPosition(position)));
    }
}
