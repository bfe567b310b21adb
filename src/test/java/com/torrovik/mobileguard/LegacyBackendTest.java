package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.torrovik.mobileguard.home.FeedbackActivity;
import com.torrovik.mobileguard.home.MainSetActivity;
import com.torrovik.mobileguard.home.UpdateActivity;
import com.torrovik.mobileguard.settings.DownService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.GuardBackend;
import unnamed.AppInfoBean;
import unnamed.FactoryUpDialog;

/**
 * The older version's settings that talk to the backend: the update check and the feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyBackendTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private GuardBackend backend;

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        backend = GuardBackend.start(folder.getRoot());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void updateCheckOffersANewerReleaseAndHandsItToTheDownload() throws Exception {
        MainSetActivity settings = Robolectric.buildActivity(MainSetActivity.class).setup().get();
        settings.findViewById(R.id.cbp_mainset_update).performClick();
        BackendTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(settings.getString(R.string.no_new_update), ShadowToast.getTextOfLatestToast());

        File updates = new File(folder.getRoot(), "updates");
        updates.mkdirs();
        Files.write(new File(updates, "1.0.4.apk").toPath(), new byte[] {1, 2, 3, 4});
        settings.findViewById(R.id.cbp_mainset_update).performClick();
        BackendTest.waitFor(() -> shadowOf(settings.getApplication()).peekNextStartedActivity() != null);
        Intent offer = shadowOf(settings.getApplication()).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), offer.getComponent().getClassName());

        Robolectric.buildActivity(UpdateActivity.class, offer).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FactoryUpDialog && dialog.isShowing());
        dialog.findViewById(R.id.btn_left).performClick();
        AppInfoBean release = (AppInfoBean) BackendTest.started(DownService.class).getSerializableExtra("UPSAFT");
        assertTrue(release.label.endsWith("download?file=1.0.4.apk"));
    }

    @Test
    public void feedbackReachesTheBackend() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback_question)).setText("Scan is slow");
        ((EditText) feedback.findViewById(R.id.et_feedback_email)).setText("user@mail.example");
        feedback.findViewById(R.id.btn_feedback_submit).performClick();

        BackendTest.waitFor(() -> feedback.isFinishing());
        JSONObject message = backend.received(22).get(0).getJSONArray("Message-body").getJSONObject(0);
        assertEquals("Scan is slow", message.getString("Message"));
        assertEquals("user@mail.example", message.getString("Email"));
    }
}
