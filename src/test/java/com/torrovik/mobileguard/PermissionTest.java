package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrovik.mobileguard.home.MainActivity;
import com.torrovik.mobileguard.permissionlib.module.permission.PermissionRequestDialog;
import com.torrovik.mobileguard.permissionlib.module.permission.RebootTipDialog;
import com.torrovik.mobileguard.permissionlib.ui.permission.PermissionHome;
import com.torrovik.mobileguard.permissionlib.ui.permission.PermissionLogActivity;
import com.torrovik.mobileguard.permissionlib.ui.permission.PermissionSetting;
import com.torrovik.mobileguard.permissionlib.ui.permission.PermissionSingleListActivity;

import java.io.File;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The permission manager, from the older main screen: the service is turned on, an app's SMS is
 * refused for good in the request dialog, and the refusal is kept (the next request is refused
 * without asking), shown in the SMS list and in the log.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    private static Intent nextStarted(Class<?> screen) throws Exception {
        BackendTest.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void aRefusedPermissionIsKeptAndShown() throws Exception {
        Phone.setUp();
        Phone.install("com.example.game", new File("game.apk"));
        Phone.request("com.example.game", "SEND_SMS");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_perimission).performClick();
        Activity home = Robolectric.buildActivity(PermissionHome.class, nextStarted(PermissionHome.class)).setup().get();
        BackendTest.waitFor(() -> "1".equals(((TextView) home.findViewById(R.id.sendsms_num)).getText().toString()));

        Activity setting = Robolectric.buildActivity(PermissionSetting.class).setup().get();
        setting.findViewById(R.id.sevice_switch).performClick();
        Activity reboot = Robolectric.buildActivity(RebootTipDialog.class, nextStarted(RebootTipDialog.class)).setup().get();
        reboot.findViewById(R.id.sureButton).performClick();
        BackendTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(setting.getString(R.string.running_tip), ShadowToast.getTextOfLatestToast());

        FutureTask<Integer> answer = Phone.usePermission("com.example.game", 1);
        Activity dialog = Robolectric.buildActivity(PermissionRequestDialog.class, nextStarted(PermissionRequestDialog.class))
                .setup().get();
        dialog.findViewById(R.id.never_show_again).performClick();
        dialog.findViewById(R.id.rejectButton).performClick();
        assertEquals(1, (int) answer.get());
        FutureTask<Integer> again = Phone.usePermission("com.example.game", 1);
        assertEquals(1, (int) again.get());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        home.findViewById(R.id.sendsms).performClick();
        Activity list = Robolectric.buildActivity(PermissionSingleListActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        BackendTest.waitFor(() -> text(list.findViewById(R.id.software_listView)).contains("拒绝"));
        Activity log = Robolectric.buildActivity(PermissionLogActivity.class).setup().get();
        BackendTest.waitFor(() -> text(log.findViewById(R.id.listview)).contains("发送短信 拒绝"));
        // Both requests are in the log, the one answered in the dialog and the one answered from the table.
        assertEquals(3, text(log.findViewById(R.id.listview)).split("发送短信 拒绝").length);
    }
}
