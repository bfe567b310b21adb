package com.torrovik.mobileguard;

import static com.torrovik.mobileguard.ProgramLockTest.next;
import static com.torrovik.mobileguard.ProgramLockTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.torrovik.mobileguard.ui.privacy.contact.ChatActivity;
import com.torrovik.mobileguard.ui.privacy.contact.PrivacyContactAddInputActivity;
import com.torrovik.mobileguard.ui.privacy.contact.PrivacyContactMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import unnamed.CallWindowManager;
import unnamed.PrivacyBroadcastReceiver;
import unnamed.PrivacySmsMessage;

/** The older privacy space's contacts: a private contact's SMS leave the phone's store for the space. */
@RunWith(RobolectricTestRunner.class)
public class LegacyPrivacyContactTest {

    @Test
    public void privateContactsTypedInOneVisitTakeTheirSmsIntoTheSpace() throws Exception {
        Phone.setUp();
        assertTrue(Phone.smsApp.receive("13800000005", "See you at nine"));
        assertTrue(Phone.smsApp.receive("13800000006", "Call me"));

        // Two typed in, one after the other, on the contacts page that the space's contact screen hosts.
        ActivityController<PrivacyContactMainActivity> space = Robolectric.buildActivity(PrivacyContactMainActivity.class).setup();
        View host = space.get().getWindow().getDecorView();
        for (String number : new String[] {"13800000005", "13800000006"}) {
            PrivacyContactTest.byId(host, R.id.privacy_contacts_add_person).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.add_from_input).performClick();
            Activity add = next(PrivacyContactAddInputActivity.class).get();
            type(add, R.id.contact_name, "Ann");
            type(add, R.id.phone_number, number);
            add.findViewById(R.id.btn_from_input_commit).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, PrivacyContactTest.rows(Uri.parse("content://sms"), "address", number));
        }

        assertEquals(2, ((ListView) PrivacyContactTest.byId(host, R.id.contact_lv)).getAdapter().getCount());
        List<PrivacySmsMessage> moved = CallWindowManager.getInstance(RuntimeEnvironment.getApplication()).getMessages("13800000005");
        assertEquals(1, moved.size());
        assertEquals("See you at nine", moved.get(0).body);
        assertEquals("Ann", moved.get(0).name);

        // A contact's chat opened from its row, then closed; the contact removed from the space
        // afterwards: the space no longer reloads the closed chat (it let go of the chat's callback).
        ListView contacts = (ListView) PrivacyContactTest.byId(host, R.id.contact_lv);
        Activity contactsPage = (Activity) contacts.getContext();
        contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_msg).performClick();
        ActivityController<ChatActivity> chat = next(ChatActivity.class);
        ListView chatList = (ListView) chat.get().findViewById(R.id.listview);
        assertEquals(1, chatList.getAdapter().getCount());
        chat.pause().stop().destroy();
        contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_del_contact).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        BackendTest.waitFor(() -> contacts.getAdapter().getCount() == 1);
        assertEquals(1, chatList.getAdapter().getCount());

        // Leaving the space closes the contacts page it hosts, which stops listening.
        space.get().finish();
        space.pause().stop().destroy();
        assertTrue(contactsPage.isDestroyed());
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(receiver.getBroadcastReceiver() instanceof PrivacyBroadcastReceiver);
        }
    }
}
