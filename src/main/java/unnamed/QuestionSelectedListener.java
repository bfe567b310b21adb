package unnamed;

import android.view.View;
import android.widget.AdapterView;

/** Puts the security question picked from the list into the registration's field. */
public final class QuestionSelectedListener implements AdapterView.OnItemClickListener {
    private final UserRegisterDelegate delegate;
    private final ListPopup popup;

    public QuestionSelectedListener(UserRegisterDelegate delegate, ListPopup popup) {
        this.delegate = delegate;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        delegate.questionInput.setText(delegate.questions[position]);
        popup.dismiss();
    }
}
