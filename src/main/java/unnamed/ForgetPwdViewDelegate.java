package unnamed;

import android.widget.EditText;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.base.view.ViewDelegate;
import com.soldabex.safe.component.ui.ToolBar;

/** The forgotten-password screen's views: the question, the answer and the new password. */
public class ForgetPwdViewDelegate extends ViewDelegate {
    public TextView questionText;
    public EditText answerEdit;
    public EditText newPwdEdit;
    public ToolBar toolBar;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_forget_pwd;
    }
}
