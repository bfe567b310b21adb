package com.torrovik.mobileguard;

import static com.torrovik.mobileguard.SafeAccountTest.login;
import static com.torrovik.mobileguard.SafeAccountTest.toast;
import static com.torrovik.mobileguard.SafeAccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.soldabex.safe.R;
import com.soldabex.safe.SafeRunner;
import com.soldabex.safe.home.common.presenter.ForgetPwdActivity;
import com.soldabex.safe.home.common.presenter.UserLoginActivity;
import com.soldabex.safe.home.common.presenter.UserRegisterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.GuardBackend;

/**
 * A forgotten password of the com.soldabex.safe program: the account server's stand-in asks the
 * account's question, and only its answer sets the new password.
 */
@RunWith(SafeRunner.class)
public class SafePasswordResetTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void forgottenPasswordIsResetWithTheAnswer() throws Exception {
        GuardBackend backend = GuardBackend.start(folder.getRoot());
        Activity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        type(register, R.id.et_user_name, "tester02");
        type(register, R.id.et_pwd, "secret1");
        type(register, R.id.et_re_pwd, "secret1");
        type(register, R.id.et_question, "您的出生地是？");
        type(register, R.id.et_question_result, "上海");
        register.findViewById(R.id.bt_register).performClick();
        toast("注册成功");

        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.et_user_name, "tester02");
        login.findViewById(R.id.bt_forget_pwd).performClick();
        BackendTest.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("您的出生地是？", asked.getStringExtra("userQuestion"));
        Activity forget = Robolectric.buildActivity(ForgetPwdActivity.class, asked).setup().get();
        type(forget, R.id.et_user_question, "北京");
        type(forget, R.id.et_user_new_pwd, "newsecret");
        forget.findViewById(R.id.bt_submit).performClick();
        toast("问题答案错误");
        type(forget, R.id.et_user_question, "上海");
        forget.findViewById(R.id.bt_submit).performClick();
        toast("密码已重置，请用新密码登录");

        login("tester02", "secret1");
        toast("密码错误");
        login("tester02", "newsecret");
        toast("登录成功");
        backend.stop();
    }
}
