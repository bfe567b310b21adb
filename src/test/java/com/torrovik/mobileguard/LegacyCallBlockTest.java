package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.torrovik.mobileguard.harass.BlockReason;
import com.torrovik.mobileguard.harass.HarassEnterBlackActivity;
import com.torrovik.mobileguard.harass.HarassEnterWhiteActivity;
import com.torrovik.mobileguard.harass.HarassRuleInterceptActivity;
import com.torrovik.mobileguard.harass.dal.CallHistoryDal;
import com.torrovik.mobileguard.harass.entity.CallHistoryEntity;
import com.torrovik.mobileguard.service.GuardService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The older version's guard ends the calls of the numbers that its black list screen took
 * (a wildcard too), except those that its white list screen took, and logs them; under the
 * stranger rule, a contact's call gets through.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyCallBlockTest {

    /** Types the number on the list's entry screen and saves it, as a user does. */
    private static void enter(Class<? extends Activity> screen, String number, int... clicks) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ((EditText) activity.findViewById(R.id.phone_number)).setText(number);
        for (int id : clicks) {
            activity.findViewById(id).performClick();
        }
    }

    @Test
    public void aBlackListedCallIsEndedAndLoggedAWhiteListedOneIsNot() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        enter(HarassEnterBlackActivity.class, "13900000001", R.id.block_phone, R.id.btn_add_black_commit);
        enter(HarassEnterBlackActivity.class, "137*", R.id.block_phone, R.id.block_msg, R.id.btn_add_black_commit);
        enter(HarassEnterWhiteActivity.class, "13700000002", R.id.btn_white_commit);
        Robolectric.buildService(GuardService.class).create().startCommand(0, 1);

        assertTrue(Phone.call("13900000001"));
        assertTrue(Phone.call("13700000009"));
        assertFalse(Phone.call("13700000002"));
        assertFalse(Phone.call("13600000000"));
        List<CallHistoryEntity> log = CallHistoryDal.getInstance(app).getAll();
        Set<String> numbers = new HashSet<String>();
        for (CallHistoryEntity entry : log) {
            numbers.add(entry.getPhoneNumber());
            assertEquals(BlockReason.BlackNumber, entry.getBlockReason());
        }
        assertEquals(2, log.size());
        assertEquals(Set.of("13900000001", "13700000009"), numbers);

        Phone.addContact("Dave", "13122223333");
        Robolectric.buildActivity(HarassRuleInterceptActivity.class).setup().get().findViewById(R.id.stranger_phone_cp).performClick();
        assertFalse(Phone.call("13122223333"));
        assertTrue(Phone.call("13122220001"));
    }
}
