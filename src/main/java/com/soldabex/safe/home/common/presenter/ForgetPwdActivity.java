/*
 * Lets a user reset a password by answering a security question. The user name, question and
 * optional title come from the launching intent. onCreate binds the question text, the answer and
 * new-password fields and the toolbar through the view delegate's proxy ids, and bindEventListener
 * wires the submit button. A submit runs only after checkInput passes and the device is online. It
 * then sends a reset request whose result goes to ResetPwdCallback along with the binder and the
 * user name.
 */
package com.soldabex.safe.home.common.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.base.databind.DataBinder;
import com.soldabex.safe.component.ui.ToolBar;

import unnamed.ForgetPwdBinder;
import unnamed.ForgetPwdToolbarListener;
import unnamed.ForgetPwdViewDelegate;
import unnamed.NetworkChecker;
import unnamed.NetworkExecutor;
import unnamed.RequestBuilder;
import unnamed.ResetPwdCallback;
import unnamed.ResetPwdRequest;
import unnamed.ToastUtil;

/**
 * <p/>
 * Description：密码问题
 */
public class ForgetPwdActivity extends BaseActivity<ForgetPwdViewDelegate, ForgetPwdBinder> {
    /**
     * Both values come from the intent and are sent unchanged with the reset request; the question
     * is also shown on screen.
     */
    String userName, userQuestion;
    private String title;

    @Override
    protected Class<ForgetPwdViewDelegate> getViewDelegateClass() {
        return ForgetPwdViewDelegate.class;
    }

    @Override
    public ForgetPwdBinder getDataBinder() {
        return new ForgetPwdBinder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userName = getIntent().getStringExtra("userName");
        userQuestion = getIntent().getStringExtra("userQuestion");
        title = getIntent().getStringExtra("title");
        ForgetPwdViewDelegate viewDelegate = mViewDelegate;
        // Views are looked up by resource name through the delegate's proxy, so each name must
        // resolve to a view of the cast type or the cast fails.
        viewDelegate.questionText = (TextView) viewDelegate.get(viewDelegate.getProxy().getId("tv_question"));
        viewDelegate.answerEdit = (EditText) viewDelegate.get(viewDelegate.getProxy().getId("et_user_question"));
        viewDelegate.newPwdEdit = (EditText) viewDelegate.get(viewDelegate.getProxy().getId("et_user_new_pwd"));
        viewDelegate.toolBar = (ToolBar) viewDelegate.get(viewDelegate.getProxy().getId("toolbar"));
        viewDelegate.toolBar.setOnToolbarClickListener(new ForgetPwdToolbarListener(viewDelegate));
        // An empty or missing title leaves the toolbar's own title in place.
        if (!TextUtils.isEmpty(title))
            mViewDelegate.toolBar.setTitle(title);
        mViewDelegate.questionText.setText(userQuestion);
    }

    @Override
    protected void bindEventListener() {
        mViewDelegate.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View view) {
                                                 // The listener is registered for bt_submit only, and
                                                 // the id is checked again before acting.
                                                 if (view.getId() == mViewDelegate.getProxy().getId("bt_submit")) {
                                                     if (mViewDelegate != null && checkInput()) {
                                                         // Validation comes before the network check, so a
                                                         // bad input shows its own message even while
                                                         // offline.
                                                         if (!NetworkChecker.isOnline(ForgetPwdActivity.this)) {
                                                             ToastUtil.show(R.string.network_disconnet);
                                                             return;
                                                         }
                                                         if (mBinder != null) {
                                                             // Arguments go as user name, new password, question,
                                                             // answer; a missing binder skips the request without
                                                             // any message.
                                                             NetworkExecutor.execute(RequestBuilder.build(new ResetPwdRequest(userName,
                                                                     mViewDelegate.newPwdEdit.getText().toString(), userQuestion,
                                                                     mViewDelegate.answerEdit.getText().toString())),
                                                                     new ResetPwdCallback(mBinder, userName));
                                                         }
                                                     }
                                                 }
                                             }
                                         }
                , mViewDelegate.getProxy().getId("bt_submit"));
    }

    // The answer must not be empty and the new password must be 6 to 15 characters long
    private boolean checkInput() {
        // Checks stop at the first failure, each showing its own toast: empty answer, then empty
        // password, then length. A trimmed password of 5 characters fails, 6 or 15 pass, 16 fails;
        // surrounding spaces are not counted.
        String pwd = mViewDelegate.newPwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mViewDelegate.answerEdit.getText().toString().trim())) {
            ToastUtil.show("\u95ee\u9898\u7b54\u6848\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return false;
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return false;
        } else if (pwd.length() <= 15 && pwd.length() >= 6) {
            return true;
        }
        ToastUtil.show("\u5bc6\u7801\u957f\u5ea6\u5fc5\u987b\u4e3a6~15\u4f4d!");
        return false;
    }
}
