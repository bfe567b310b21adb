package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.torrovik.mobileguard.module.common.view.AddFromSysContactActivity;
import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacyCallEntity;
import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacySmsEntity;
import com.torrovik.mobileguard.module.privacyroom.contact.ui.PrivacyContactMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import unnamed.ContactsChangeReceiver;
import unnamed.PrivacyCallDao;
import unnamed.PrivacySmsDao;

/** A contact taken into the privacy room: its SMS and calls leave the phone's logs for the room's own. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyContactTest {

    /** The view with this id, also inside the pages that an activity hosts. */
    static View byId(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byId(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static int rows(Uri uri, String column, String number) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, column + " = ?",
                new String[] {number}, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void contactsTakenIntoTheRoomTakeTheirSmsAndCallsAlongAndNewOnesFollow() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        Phone.addContact("Friend", "13800000003");
        assertTrue(Phone.smsApp.receive("13800000003", "Hello friend"));
        Phone.call("13800000003");
        assertTrue(Phone.smsApp.receive("13800000009", "Not private"));

        ActivityController<PrivacyContactMainActivity> room = Robolectric.buildActivity(PrivacyContactMainActivity.class).setup();
        PrivacyContactMainActivity main = room.get();
        View root = main.getWindow().getDecorView();
        byId(root, R.id.privacy_contacts_add_person).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_from_contacts).performClick();
        Intent pick = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(AddFromSysContactActivity.class.getName(), pick.getComponent().getClassName());
        Activity picker = ProgramLockTest.next(AddFromSysContactActivity.class).get();
        ListView contacts = (ListView) picker.findViewById(R.id.contact_list);
        BackendTest.waitFor(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 1);
        contacts.getAdapter().getView(0, null, contacts).performClick(); // the row ticks itself
        picker.findViewById(R.id.btn_from_constant_commit).performClick();
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick(); // with the old records

        PrivacySmsDao sms = PrivacySmsDao.getInstance(app);
        PrivacyCallDao calls = PrivacyCallDao.getInstance(app);
        BackendTest.waitFor(() -> calls.queryCallsByNumber("13800000003", true).size() == 1);
        assertEquals("Hello friend", sms.querySmsByNumber("13800000003", true).get(0).getBody());
        assertEquals(0, rows(Uri.parse("content://sms"), "address", "13800000003"));
        assertEquals(0, rows(CallLog.Calls.CONTENT_URI, "number", "13800000003"));
        assertEquals(1, rows(Uri.parse("content://sms"), "address", "13800000009"));
        assertEquals(1, ((ListView) byId(root, R.id.msg_lv)).getAdapter().getCount());

        // A new SMS from the contact reaches the inbox through the SMS app and moves on into the room.
        assertTrue(Phone.smsApp.receive("13800000003", "See you"));
        BackendTest.waitFor(() -> sms.querySmsByNumber("13800000003", true).size() == 2
                && rows(Uri.parse("content://sms"), "address", "13800000003") == 0);
        List<PrivacySmsEntity> moved = sms.querySmsByNumber("13800000003", true);
        assertEquals("See you", moved.get(1).getBody());
        assertEquals("Friend", moved.get(1).getDisplayName());

        // A typed number with no old records, taken in: its first SMS moves into the room too.
        byId(root, R.id.btn_privacy_contacts_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_from_input).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_contact_name)).setText("Ann");
        ((EditText) input.findViewById(R.id.et_phone_number)).setText("13800000007");
        input.findViewById(R.id.btn_left).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        assertTrue(Phone.smsApp.receive("13800000007", "Now private"));
        BackendTest.waitFor(() -> sms.querySmsByNumber("13800000007", true).size() == 1);

        // The first contact's calls are ended (its default answer is to reject), then logged in the room.
        assertTrue(Phone.call("13800000003"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        List<PrivacyCallEntity> logged = calls.queryCallsByNumber("13800000003", true);
        assertEquals(2, logged.size());
        assertEquals(0, rows(CallLog.Calls.CONTENT_URI, "number", "13800000003"));
        assertEquals(1, ((ListView) byId(root, R.id.phone_lv)).getAdapter().getCount());

        // The same contact calls again, the phone showing the number in its +86 form: the room
        // knows it by its stored number and ends this call too.
        assertTrue(Phone.call("+8613800000003"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, rows(CallLog.Calls.CONTENT_URI, "number", "+8613800000003"));

        // The user leaves the room: the contacts page it hosts goes with it and stops listening.
        Activity contactsPage = (Activity) byId(root, R.id.privacy_contacts_add_person).getContext();
        main.finish();
        room.pause().stop().destroy();
        assertTrue(contactsPage.isDestroyed());
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(receiver.getBroadcastReceiver() instanceof ContactsChangeReceiver);
        }
    }
}
