package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.soldabex.safe.R;
import com.soldabex.safe.base.view.ViewDelegate;
import com.soldabex.safe.module.heartconnect.presenter.HeartUserRegisterActivity;

/**
 * The registration screen's views, and the security questions it offers; for the family guard's
 * sign-in (HeartUserRegisterActivity), its own layout: a phone number and the code sent to it.
 */
public class UserRegisterDelegate extends ViewDelegate {
    public EditText userNameInput;
    public EditText passwordInput;
    public EditText rePasswordInput;
    public EditText questionInput;
    public EditText answerInput;
    public String[] questions;

    public EditText phoneEdit;
    public EditText codeEdit;
    public Button loginButton;
    public Button getCodeButton;
    public View loginLayout;
    public View infoLayout;
    public boolean showingInfo;
    public String phone;
    public String code;
    public static String infoName = "";
    public static String infoPhone = "";
    public static String infoRemark = "";
    private boolean heart;

    @Override
    public void create(LayoutInflater inflater, ViewGroup container) {
        heart = inflater.getContext() instanceof HeartUserRegisterActivity;
        super.create(inflater, container);
    }

    @Override
    public int getRootLayoutId() {
        return heart ? R.layout.activity_heart_user_register : R.layout.activity_user_register;
    }

    @Override
    public void initWidget() {
        if (!heart) {
            questions = getAttachedContext().getResources().getStringArray(R.array.register_questions);
            return;
        }
        phoneEdit = get(R.id.et_heart_phone);
        codeEdit = get(R.id.et_heart_code);
        loginButton = get(R.id.btn_login_confirm);
        getCodeButton = get(R.id.btn_get_code);
        loginLayout = get(R.id.ll_heart_login);
        infoLayout = get(R.id.ll_heart_info);
    }

    /** Reads the phone (and the code when it is needed); false, with a toast, when one is missing. */
    public boolean validateInput(boolean withCode) {
        phone = phoneEdit.getText().toString().trim();
        code = codeEdit.getText().toString().trim();
        if (!new PhoneValidator(phone).valid) {
            Toast.makeText(getAttachedContext(), phone.isEmpty() ? R.string.tel_not_empty : R.string.tel_format_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (withCode && !showingInfo && code.isEmpty()) {
            Toast.makeText(getAttachedContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
