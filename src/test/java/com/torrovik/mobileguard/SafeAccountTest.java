package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import com.soldabex.safe.R;
import com.soldabex.safe.SafeRunner;
import com.soldabex.safe.home.common.presenter.UserLoginActivity;
import com.soldabex.safe.home.common.presenter.UserRegisterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.GuardBackend;
import unnamed.UserManager;

/**
 * The com.soldabex.safe program's account screens against the account server's stand-in: an
 * account registered there logs in; a wrong password or an unknown account is refused.
 */
@RunWith(SafeRunner.class)
public class SafeAccountTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    static void toast(String text) throws Exception {
        BackendTest.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Activity login(String user, String password) {
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.et_user_name, user);
        type(login, R.id.et_pwd, password);
        login.findViewById(R.id.bt_login).performClick();
        return login;
    }

    @Test
    public void registeredAccountLogsInWithItsPasswordOnly() throws Exception {
        GuardBackend backend = GuardBackend.start(folder.getRoot());
        Activity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        type(register, R.id.et_user_name, "tester01");
        type(register, R.id.et_pwd, "secret1");
        type(register, R.id.et_re_pwd, "secret1");
        type(register, R.id.et_question, "您的出生地是？");
        type(register, R.id.et_question_result, "上海");
        register.findViewById(R.id.bt_register).performClick();
        toast("注册成功");
        UserManager.getInstance().logout();

        Activity wrong = login("tester01", "secret2");
        toast("密码错误");
        assertFalse(wrong.isFinishing());
        assertNull(UserManager.getInstance().getUserName());
        login("nobody01", "secret1");
        toast("用户不存在");

        Activity right = login("tester01", "secret1");
        toast("登录成功");
        BackendTest.waitFor(right::isFinishing);
        assertEquals("tester01", UserManager.getInstance().getUserName());
        backend.stop();
    }
}
