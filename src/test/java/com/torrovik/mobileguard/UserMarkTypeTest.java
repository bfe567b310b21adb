package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.module.harass.view.HarassMarkUserDefinedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.UserMarkTypeManager;

/** The user's own mark types: what the add dialog refuses, and a type deleted from the list. */
@RunWith(RobolectricTestRunner.class)
public class UserMarkTypeTest {

    private static void add(Activity screen, String type) {
        screen.findViewById(R.id.harass_intercept_keywords_float_btn).performClick();
        DialogFactory dialog = (DialogFactory) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_keywords)).setText(type);
        dialog.mBtnOK.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTypeWithASpaceOverFiveCharactersOrListedIsRefusedAndADeletedOneIsGone() throws Exception {
        Phone.setUp();
        Activity screen = Robolectric.buildActivity(HarassMarkUserDefinedActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.harass_intercept_keywords_lv);
        add(screen, "Loan");
        for (String refused : new String[] {"Lo an", "Loans!", "Loan"}) {
            ShadowToast.reset();
            add(screen, refused);
            assertEquals(refused, 1, ShadowToast.shownToastCount());
        }
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, UserMarkTypeManager.instance.findAll().size());

        Thread.sleep(600); // a tap within 500 ms of the screen's start counts as a double tap
        list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        ((DialogFactory) ShadowDialog.getLatestDialog()).mBtnOK.performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, UserMarkTypeManager.instance.findAll().size());
    }
}
