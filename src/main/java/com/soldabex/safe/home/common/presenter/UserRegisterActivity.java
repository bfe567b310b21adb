/*
 * Registers a new user account: onCreate stores the five form fields and a toolbar listener on the
 * view delegate, bindEventListener routes clicks from the question-list icon and the register
 * button, and register validates the form before sending a request. The delegate fields set in
 * onCreate are read by register and by the question popup, so onCreate has to run before any click
 * is handled. Validation stops at the first failing check and shows a toast for it. Only a form
 * that passes every check, on a connected network, leads to a RegisterRequest run through
 * RequestExecutor, whose result goes to RegisterCallback.
 */
package com.soldabex.safe.home.common.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.soldabex.safe.R;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.base.databind.DataBinder;
import com.soldabex.safe.component.ui.ToolBar;

import java.util.Arrays;

import unnamed.ListPopup;
import unnamed.NetworkUtil;
import unnamed.PopupPicker;
import unnamed.QuestionSelectedListener;
import unnamed.RegisterCallback;
import unnamed.RegisterRequest;
import unnamed.RegisterToolbarListener;
import unnamed.RequestBuilder;
import unnamed.RequestExecutor;
import unnamed.ToastUtil;
import unnamed.UserRegisterBinder;
import unnamed.UserRegisterDelegate;

/**
 * 用户注册
 */
public class UserRegisterActivity extends BaseActivity {

    @Override
    protected Class<UserRegisterDelegate> getViewDelegateClass() {
        return UserRegisterDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserRegisterDelegate delegate = (UserRegisterDelegate) mViewDelegate;
        // Each view is found by its resource name through the delegate's proxy, so renaming a view
        // in the layout means changing these strings too.
        delegate.userNameInput = (EditText) delegate.get(delegate.getProxy().getId("et_user_name"));
        delegate.passwordInput = (EditText) delegate.get(delegate.getProxy().getId("et_pwd"));
        delegate.rePasswordInput = (EditText) delegate.get(delegate.getProxy().getId("et_re_pwd"));
        delegate.questionInput = (EditText) delegate.get(delegate.getProxy().getId("et_question"));
        delegate.answerInput = (EditText) delegate.get(delegate.getProxy().getId("et_question_result"));
        ((ToolBar) delegate.get(delegate.getProxy().getId("toolbar")))
                .setOnToolbarClickListener(new RegisterToolbarListener(delegate));
    }

    @Override
    public DataBinder getDataBinder() {
        return new UserRegisterBinder();
    }

    /**
     * 校验输入后提交注册
     */
    private void register() {
        // Both are needed below: the delegate supplies the field values and the binder is handed
        // to the callback.
        if (mViewDelegate == null || mBinder == null) {
            return;
        }
        UserRegisterDelegate delegate = (UserRegisterDelegate) mViewDelegate;
        // Each value is trimmed, so input made only of spaces counts as empty in the checks below.
        String userName = delegate.userNameInput.getText().toString().trim();
        String password = delegate.passwordInput.getText().toString().trim();
        String question = delegate.questionInput.getText().toString().trim();
        String answer = delegate.answerInput.getText().toString().trim();
        String rePassword = delegate.rePasswordInput.getText().toString().trim();
        boolean valid;
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.show("用户名不能为空！");
            valid = false;
        } else if (!userName.matches("^[a-zA-Z\\d]{6,15}$")) {
            ToastUtil.show("用户名不合法，必须为6~15位字母或数字组合！");
            valid = false;
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.show("密码不能为空！");
            valid = false;
        } else if (password.length() <= 15 && password.length() >= 6) {
            if (TextUtils.isEmpty(rePassword)) {
                ToastUtil.show("确认密码不能为空！");
                valid = false;
            } else if (!password.equals(rePassword)) {
                ToastUtil.show("密码和确认密码不相同，请检查重新输入！");
                valid = false;
            } else if (TextUtils.isEmpty(question)) {
                ToastUtil.show("问题不能为空！");
                valid = false;
            } else if (TextUtils.isEmpty(answer)) {
                ToastUtil.show("问题答案不能为空！");
                valid = false;
            } else {
                valid = true;
            }
        } else {
            ToastUtil.show("密码长度必须为6~15位!");
            valid = false;
        }
        if (!valid) {
            return;
        }
        // The network is checked only after the form passes, so an offline user still sees
        // validation messages first.
        if (!NetworkUtil.isConnected(this)) {
            ToastUtil.show(R.string.base_check_network_fail);
            return;
        }
        UserRegisterBinder binder = (UserRegisterBinder) mBinder;
        // The user name sent is the trimmed value, while the password, question and answer are
        // read again from the fields without trimming.
        String registerName = userName;
        String registerPassword = ((UserRegisterDelegate) mViewDelegate).passwordInput.getText().toString();
        String registerQuestion = ((UserRegisterDelegate) mViewDelegate).questionInput.getText().toString();
        String registerAnswer = ((UserRegisterDelegate) mViewDelegate).answerInput.getText().toString();
        // RegisterCallback is given the binder and the submitted user name along with the
        // request's result.
        RequestExecutor.execute(RequestBuilder.build(new RegisterRequest(registerName, registerPassword,
                registerQuestion, registerAnswer)), new RegisterCallback(binder, registerName));
    }

    /**
     * One listener serves both views and tells them apart by comparing the clicked id with the
     * same proxy lookups passed as the trailing arguments.
     */
    @Override
    protected void bindEventListener() {
        ((UserRegisterDelegate) mViewDelegate).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        //展示问题列表
                        if (id == ((UserRegisterDelegate) mViewDelegate).getProxy().getId("iv_show_question_list")) {
                            if (mViewDelegate != null) {
                                UserRegisterDelegate delegate = (UserRegisterDelegate) mViewDelegate;
                                // The popup is anchored to the question field and lists the
                                // delegate's question array. QuestionSelectedListener receives
                                // both the delegate and the popup for handling a chosen item.
                                ListPopup popup = PopupPicker.create(delegate.questionInput,
                                        Arrays.asList(delegate.questions));
                                popup.onItemSelectedListener = new QuestionSelectedListener(delegate, popup);
                                popup.show();
                            }
                        }
                        //注册
                        else if (id == ((UserRegisterDelegate) mViewDelegate).getProxy().getId("bt_register")) {
                            register();
                        }
                    }
                },
                ((UserRegisterDelegate) mViewDelegate).getProxy().getId("iv_show_question_list"),
                ((UserRegisterDelegate) mViewDelegate).getProxy().getId("bt_register"));
    }
}
