/*
 * Login screen that supplies UserLoginDelegate and UserLoginBinder to BaseActivity as its view
 * delegate and data binder types, then works through mViewDelegate and mBinder. onCreate sizes the
 * banner from the screen width and hands toolbar clicks to the delegate. bindEventListener
 * attaches one click listener to three views. Forgot-password and login both validate the account
 * through the delegate and check the network, then send a request through RequestExecutor with a
 * callback holding the binder. The register link opens the register screen and finishes this one.
 */
package com.soldabex.safe.home.common.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.soldabex.safe.R;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.base.databind.DataBinder;
import com.soldabex.safe.component.ui.ToolBar;

import unnamed.AccountRequests;
import unnamed.DimensionUtil;
import unnamed.NetUtil;
import unnamed.RequestBuilder;
import unnamed.RequestExecutor;
import unnamed.ToastUtil;
import unnamed.UserLoginBinder;
import unnamed.UserLoginDelegate;

/**
 * 登录界面Activity
 */
public class UserLoginActivity extends BaseActivity {

    @Override
    public DataBinder getDataBinder() {
        // A new binder is created on each call.
        return new UserLoginBinder();
    }

    @Override
    protected Class<UserLoginDelegate> getViewDelegateClass() {
        return UserLoginDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final UserLoginDelegate mViewDelegate = (UserLoginDelegate) this.mViewDelegate;
        //修改图片高度
        final int viewId = mViewDelegate.getProxy().getId("iv_banner");
        ImageView iv_banner = (ImageView) mViewDelegate.get(viewId);
        ViewGroup.LayoutParams params = iv_banner.getLayoutParams();
        //按屏幕宽度比例计算高度
        params.height = (int) (DimensionUtil.getScreenWidth() * 0.43072916666666666);
        iv_banner.setLayoutParams(params);
        final int toolbarId = mViewDelegate.getProxy().getId("toolbar");
        ToolBar toolbar = (ToolBar) mViewDelegate.get(toolbarId);
        // Toolbar clicks go to the delegate's TitleClickListener, which gets the delegate.
        toolbar.setOnToolbarClickListener(new UserLoginDelegate.TitleClickListener(mViewDelegate));
    }

    /**
     * The listener is attached to the three ids passed after it, and branches on the clicked
     * view's id.
     */
    @Override
    protected void bindEventListener() {
        ((UserLoginDelegate) mViewDelegate)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int viewId = v.getId();
                                UserLoginDelegate delegate = (UserLoginDelegate) mViewDelegate;
                                if (viewId == delegate.getProxy().getId("bt_forget_pwd")) {
                                    // An invalid account stops here with no message from this
                                    // code.
                                    if (mViewDelegate == null || !((UserLoginDelegate) mViewDelegate).isAccountValid()) {
                                        return;
                                    }
                                    if (!NetUtil.isConnected(UserLoginActivity.this)) {
                                        ToastUtil.show(R.string.toast_no_network);
                                        return;
                                    }

                                    // With no binder, no request is sent and no message is shown.
                                    if (mBinder != null) {
                                        UserLoginBinder binder = (UserLoginBinder) mBinder;
                                        UserLoginDelegate loginDelegate = (UserLoginDelegate) mViewDelegate;
                                        String account = ((UserLoginDelegate) mViewDelegate).getAccount();
                                        // The forgot-password request is built from the account
                                        // alone; its callback gets both the binder and the
                                        // delegate.
                                        RequestExecutor.execute(AccountRequests.forgetPassword(account),
                                                new UserLoginBinder.ForgetPasswordCallback(binder, loginDelegate));
                                    }
                                } else if (viewId == delegate.getProxy().getId("tv_user_register")) {
                                    Intent intent = new Intent(UserLoginActivity.this, UserRegisterActivity.class);
                                    startActivity(intent);
                                    // This screen is finished so it is not left behind the
                                    // register screen.
                                    finish();
                                } else if (viewId == delegate.getProxy().getId("bt_login")) {
                                    if (mViewDelegate == null || !((UserLoginDelegate) mViewDelegate).isAccountValid()) {
                                        return;
                                    }
                                    UserLoginDelegate delegate2 = (UserLoginDelegate) mViewDelegate;
                                    String pwd;
                                    boolean isSuccess = true;
                                    // The password field is looked up once and cached on the
                                    // delegate.
                                    if (delegate2.passwordEdit == null) {
                                        delegate2.passwordEdit = (EditText) delegate2.get(delegate2.getProxy().getId("et_pwd"));
                                    }
                                    // The trimmed password is checked. Empty gives the "cannot be
                                    // empty" toast, and a length outside 6 to 15 gives the length
                                    // toast; for example, "  abc12  " trims to 5 characters and is
                                    // rejected.
                                    pwd = delegate2.passwordEdit.getText().toString().trim();
                                    if (!TextUtils.isEmpty(pwd)) {

                                        if (pwd.length() > 15 || pwd.length() < 6) {
                                            isSuccess = false;
                                            ToastUtil.show("密码长度必须为6~15位!");
                                        }
                                    } else {
                                        isSuccess = false;
                                        ToastUtil.show("密码不能为空！");
                                    }
                                    if (isSuccess) {
                                        // The network is checked only after the local password
                                        // checks pass.
                                        if (!NetUtil.isConnected(UserLoginActivity.this)) {
                                            ToastUtil.show(R.string.toast_no_network);
                                            return;
                                        }

                                        if (mBinder != null) {
                                            UserLoginBinder binder = (UserLoginBinder) mBinder;
                                            String account = ((UserLoginDelegate) mViewDelegate).getAccount();
                                            UserLoginDelegate delegate3 = (UserLoginDelegate) mViewDelegate;
                                            if (delegate3.passwordEdit == null) {
                                                delegate3.passwordEdit = (EditText) delegate3.get(delegate3.getProxy().getId("et_pwd"));
                                            }
                                            // The request uses the untrimmed text, unlike the
                                            // check above; for example, " abcdef " passes as six
                                            // characters and is sent with its spaces.
                                            String pwd2 = delegate3.passwordEdit.getText().toString();
                                            // The login callback gets the binder and the account
                                            // string.
                                            RequestExecutor.execute(RequestBuilder.build(new AccountRequests.LoginParams(account, pwd2)),
                                                    new UserLoginBinder.LoginCallback(binder, account));
                                        }
                                    }
                                }
                            }
                        },
                        ((UserLoginDelegate) mViewDelegate).getProxy().getId("bt_forget_pwd"),
                        ((UserLoginDelegate) mViewDelegate).getProxy().getId("tv_user_register"),
                        ((UserLoginDelegate) mViewDelegate).getProxy().getId("bt_login"));
    }
}
