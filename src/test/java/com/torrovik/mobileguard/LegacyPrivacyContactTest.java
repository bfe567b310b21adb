package com.torrovik.mobileguard;

import static com.torrovik.mobileguard.ProgramLockTest.next;
import static com.torrovik.mobileguard.ProgramLockTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.torrovik.mobileguard.ui.privacy.contact.PrivacyContactAddInputActivity;
import com.torrovik.mobileguard.ui.privacy.contact.PrivacyContactsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import unnamed.CallWindowManager;
import unnamed.Message2;

/** The older privacy space's contacts: a private contact's SMS leave the phone's store for the space. */
@RunWith(RobolectricTestRunner.class)
public class LegacyPrivacyContactTest {

    @Test
    public void aPrivateContactsSmsMovesIntoTheSpace() throws Exception {
        Phone.setUp();
        assertTrue(Phone.smsApp.receive("13800000005", "See you at nine"));

        // The contacts page of the space's contact screen (PrivacyContactMainActivity hosts it).
        Activity contacts = Robolectric.buildActivity(PrivacyContactsActivity.class).setup().get();
        contacts.findViewById(R.id.privacy_contacts_add_person).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_from_input).performClick();
        Activity add = next(PrivacyContactAddInputActivity.class).get();
        type(add, R.id.contact_name, "Ann");
        type(add, R.id.phone_number, "13800000005");
        add.findViewById(R.id.btn_from_input_commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Cursor inbox = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse("content://sms"),
                null, "address = ?", new String[] {"13800000005"}, null);
        assertEquals(0, inbox.getCount());
        inbox.close();
        List<Message2> moved = CallWindowManager.getInstance(add).getMessages("13800000005");
        assertEquals(1, moved.size());
        assertEquals("See you at nine", moved.get(0).body);
        assertEquals("Ann", moved.get(0).name);
    }
}
