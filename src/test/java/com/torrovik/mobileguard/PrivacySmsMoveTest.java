package com.torrovik.mobileguard;

import static com.torrovik.mobileguard.PrivacyContactTest.byId;
import static com.torrovik.mobileguard.PrivacyContactTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.torrovik.mobileguard.module.privacyroom.contact.ui.PrivacyContactMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PrivacySmsDao;

/** The privacy room takes a private contact's SMS out of the inbox, and only that one (a class of its own, as the app's SMS observer starts once a process). */
@RunWith(RobolectricTestRunner.class)
public class PrivacySmsMoveTest {

    @Test
    public void anotherSendersSmsArrivingJustAfterAPrivateOneStaysInTheInbox() throws Exception {
        Phone.setUp();
        View root = Robolectric.buildActivity(PrivacyContactMainActivity.class).setup().get().getWindow().getDecorView();
        byId(root, R.id.privacy_contacts_add_person).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_from_input).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_contact_name)).setText("Bob");
        ((EditText) input.findViewById(R.id.et_phone_number)).setText("13800000005");
        input.findViewById(R.id.btn_left).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();

        // the private SMS and, before the room takes it, another sender's
        assertTrue(Phone.smsApp.receive("13800000005", "Private"));
        assertTrue(Phone.smsApp.receive("13800000006", "Not private"));
        Uri inbox = Uri.parse("content://sms");
        BackendTest.waitFor(() -> rows(inbox, "address", "13800000005") == 0 || rows(inbox, "address", "13800000006") == 0);
        assertEquals(1, rows(inbox, "address", "13800000006"));
        assertEquals("Private", PrivacySmsDao.getInstance(RuntimeEnvironment.getApplication())
                .querySmsByNumber("13800000005", true).get(0).getBody());
    }
}
