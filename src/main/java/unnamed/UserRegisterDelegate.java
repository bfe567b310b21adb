package unnamed;

import android.widget.EditText;

import com.soldabex.safe.R;
import com.soldabex.safe.base.view.ViewDelegate;

/** The registration screen's views, and the security questions it offers. */
public class UserRegisterDelegate extends ViewDelegate {
    public EditText userNameInput;
    public EditText passwordInput;
    public EditText rePasswordInput;
    public EditText questionInput;
    public EditText answerInput;
    public String[] questions;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_user_register;
    }

    @Override
    public void initWidget() {
        questions = getAttachedContext().getResources().getStringArray(R.array.register_questions);
    }
}
