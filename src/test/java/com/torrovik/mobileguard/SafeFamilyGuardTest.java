package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.SafeRunner;
import com.soldabex.safe.module.heartconnect.ConfirmConnectDialogActivity;
import com.soldabex.safe.module.heartconnect.model.HeartEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectLogEntity;
import com.soldabex.safe.module.heartconnect.presenter.HeartProtectHistoryActivity;
import com.soldabex.safe.module.heartconnect.presenter.MyLogActivity;
import com.soldabex.safe.module.heartconnect.presenter.SubmitHeartConnectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.GuardBackend;

/**
 * The family guard of the com.soldabex.safe version: a contact's connect request that the server
 * holds, answered on this phone, shows in the history of the two, which the server keeps; a
 * location request for the contact goes into this phone's own log; a request sent to a contact
 * picked on this phone is held for that contact's number.
 */
@RunWith(SafeRunner.class)
public class SafeFamilyGuardTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private GuardBackend backend;

    @Before
    public void setUp() throws Exception {
        Files.write(new File(folder.getRoot(), "received.log").toPath(),
                "{\"action\":\"heart_add\",\"number\":\"13900000002\",\"followPhone\":\"13900000001\",\"relation\":\"01\",\"time\":1700000000000}\n"
                        .getBytes(StandardCharsets.UTF_8));
        backend = GuardBackend.start(folder.getRoot());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void anAgreedRequestShowsInTheHistory() throws Exception {
        HeartEntity request = new HeartEntity();
        request.setUuid(1);
        request.setNumber("13900000001");
        request.setFollowPhone("13900000002");
        ConfirmConnectDialogActivity dialog = Robolectric.buildActivity(ConfirmConnectDialogActivity.class,
                new Intent().putExtra("connect_user", request)).setup().get();
        assertEquals("13900000002希望与您心心相连", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        BackendTest.waitFor(() -> "1".equals(request.getStatus()));

        HeartProtectHistoryActivity history = Robolectric.buildActivity(HeartProtectHistoryActivity.class,
                new Intent().putExtra("connect_user", request)).setup().get();
        ListView logs = history.findViewById(R.id.protect_log_list);
        BackendTest.waitFor(() -> logs.getAdapter().getCount() >= 3);
        assertEquals("13900000001同意了13900000002的连接请求", ((ProtectLogEntity) logs.getAdapter().getItem(0)).content);
        assertEquals("13900000002请求与13900000001心心相连", ((ProtectLogEntity) logs.getAdapter().getItem(1)).content);

        // This phone (13900000001) asks where the contact is: the stand-in keeps it as an offline
        // task, which goes into this phone's own log.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setLine1Number("13900000001");
        history.findViewById(R.id.protect_get_location_home).performClick();
        BackendTest.waitFor(() -> logs.getAdapter().getCount() >= 5);
        assertEquals("已转为离线任务，对方上线后即执行", ((ProtectLogEntity) logs.getAdapter().getItem(0)).content);
        assertEquals("13900000001请求查看13900000002的位置", ((ProtectLogEntity) logs.getAdapter().getItem(1)).content);
        ListView myLog = Robolectric.buildActivity(MyLogActivity.class).setup().get().findViewById(R.id.log_list);
        assertEquals(2, myLog.getAdapter().getCount() - myLog.getFooterViewsCount());
        assertEquals("已转为离线任务，对方上线后即执行", ((ProtectLogEntity) myLog.getAdapter().getItem(1)).content);
    }

    @Test
    public void aRequestToAPickedContactIsHeldForItsNumber() throws Exception {
        Phone.setUp();
        Phone.addContact("Mother", "13900000003");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setLine1Number("13900000001");
        SubmitHeartConnectActivity submit = Robolectric.buildActivity(SubmitHeartConnectActivity.class).setup().get();
        ListView contacts = (ListView) submit.getSupportFragmentManager().getFragments().get(0).getView();
        shadowOf(contacts).performItemClick(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        BackendTest.waitFor(submit::isFinishing);
        String held = new String(Files.readAllBytes(new File(folder.getRoot(), "received.log").toPath()), StandardCharsets.UTF_8);
        assertEquals(true, held.contains("\"action\":\"heart_add\",\"number\":\"13900000001\",\"followPhone\":\"13900000003\""));
    }
}
