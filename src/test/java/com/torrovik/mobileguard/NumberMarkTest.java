package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.module.harass.view.HarassMarkActivity;
import com.torrovik.mobileguard.module.harass.view.HarassMarkUserDefinedActivity;
import com.torrovik.mobileguard.settings.CallFloatingSettingsActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.GuardBackend;
import unnamed.BlackListDao;
import unnamed.CallCategory;
import unnamed.NumberRemarkDao;

/**
 * Numbers marked on the mark screen, with a built-in type and with one of the user's own, are
 * kept, reported to the backend and shown on the caller-ID float of their next call, in the style
 * that the float settings choose.
 */
@RunWith(RobolectricTestRunner.class)
public class NumberMarkTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The mark screen as the app opens it after a stranger's call. */
    private static HarassMarkActivity markScreen(String number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HarassMarkActivity.class)
                .putStringArrayListExtra("number", new ArrayList<String>(Arrays.asList(number)));
        return Robolectric.buildActivity(HarassMarkActivity.class, intent).setup().get();
    }

    private static DialogFactory dialog() {
        return (DialogFactory) ShadowDialog.getLatestDialog();
    }

    /** The texts of the float that shows over the call while the phone rings. */
    private static List<String> floatTexts() {
        List<String> texts = new ArrayList<String>();
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if (params.type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW && params.width != 1) { // not the hidden monster
                collect(window, texts);
            }
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /**
     * Rings the phone from the number; the texts of the float over the call, once the backend has
     * answered the float's query if it sends one (backend not null).
     */
    private static List<String> floatOnCall(GuardBackend backend, String number) {
        int queries = backend == null ? 0 : backend.received(23).size();
        List<List<String>> seen = new ArrayList<List<String>>();
        Phone.whileRinging = () -> {
            try {
                BackendTest.waitFor(() -> backend == null || backend.received(23).size() > queries);
                Thread.sleep(300);
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            seen.add(floatTexts());
        };
        Phone.call(number);
        Phone.whileRinging = null;
        return seen.get(0);
    }

    @Test
    public void aBuiltInAndAUserDefinedMarkAreKeptSentAndShownOnTheNextCallsFloat() throws Exception {
        Phone.setUp();
        GuardBackend backend = GuardBackend.start(folder.getRoot());
        try {
            HarassMarkActivity mark = markScreen("13800000009");
            RadioGroup types = (RadioGroup) mark.findViewById(R.id.rg_mark_type);
            for (int i = 0; i < types.getChildCount(); i++) {
                if (((TextView) types.getChildAt(i)).getText().equals(CallCategory.Swindle.description)) {
                    types.getChildAt(i).performClick();
                }
            }
            mark.findViewById(R.id.bt_mark_ok).performClick();
            assertEquals(true, mark.isFinishing());

            mark = markScreen("13800000008");
            mark.findViewById(R.id.bt_mark_user_defined).performClick();
            ShadowActivity.IntentForResult forResult = shadowOf(mark).getNextStartedActivityForResult();
            Activity own = Robolectric.buildActivity(HarassMarkUserDefinedActivity.class, forResult.intent).setup().get();
            own.findViewById(R.id.harass_intercept_keywords_float_btn).performClick();
            ((EditText) dialog().findViewById(R.id.et_keywords)).setText("Loan");
            dialog().mBtnOK.performClick();
            ListView list = (ListView) own.findViewById(R.id.harass_intercept_keywords_lv);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(600); // a tap within 500 ms of the screen's start counts as a double tap
            list.getChildAt(0).performClick();
            dialog().mBtnOK.performClick();
            shadowOf(mark).receiveResult(forResult.intent, shadowOf(own).getResultCode(), shadowOf(own).getResultIntent());
            assertEquals(true, mark.isFinishing());

            assertEquals(Arrays.asList("诈骗电话", "1"), Arrays.asList(NumberRemarkDao.getInstance(mark).getMarkReasons("13800000009")));
            assertEquals(Arrays.asList("Loan", "1"), Arrays.asList(NumberRemarkDao.getInstance(mark).getMarkReasons("13800000008")));
            BackendTest.waitFor(() -> NumberRemarkDao.getInstance(RuntimeEnvironment.getApplication()).getUnsynced().isEmpty());
            List<String> sent = new ArrayList<String>();
            for (JSONObject report : backend.received(3)) {
                sent.add(report.getJSONObject("Message-body").getJSONArray("phones").toString());
            }
            assertEquals(Arrays.asList("[{\"Address\":\"13800000009\",\"ReportType\":1}]",
                    "[{\"Address\":\"13800000008\",\"ReportType\":0,\"ReportCtt\":\"Loan\"}]"), sent);

            // Turned while the number's query is out, the screen lives on when the answer to the
            // screen that is gone comes back.
            int queries = backend.received(23).size();
            ActivityController<HarassMarkActivity> turned;
            synchronized (backend) { // the backend answers once the screen has turned
                turned = Robolectric.buildActivity(HarassMarkActivity.class, new Intent(mark, HarassMarkActivity.class)
                        .putStringArrayListExtra("number", new ArrayList<String>(Arrays.asList("13800000009")))).setup();
                turned.recreate();
            }
            BackendTest.waitFor(() -> backend.received(23).size() > queries + 1);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(false, turned.get().isFinishing());

            List<String> shown = floatOnCall(backend, "13800000009");
            assertEquals("13800000009", shown.get(0));
            assertEquals(true, shown.contains("诈骗电话"));
            assertEquals(true, floatOnCall(backend, "13800000008").contains("Loan"));

            // The float settings: the smart style shows the small float, with the caller's region;
            // with the float off no window shows.
            Activity settings = Robolectric.buildActivity(CallFloatingSettingsActivity.class).setup().get();
            settings.findViewById(R.id.call_floating_style_smart).performClick();
            shown = floatOnCall(null, "13800000008");
            assertEquals(false, shown.contains("Loan"));
            assertEquals(true, shown.contains("陌生号码"));
            settings.findViewById(R.id.cp_address).performClick();
            assertEquals(new ArrayList<String>(), floatOnCall(null, "13800000008"));

            // Marked onto the black list twice, a number is listed once and its calls are ended.
            for (int i = 0; i < 2; i++) {
                mark = markScreen("13800000009");
                ((RadioGroup) mark.findViewById(R.id.rg_mark_type)).getChildAt(i).performClick();
                mark.findViewById(R.id.cb_mark_add_black).performClick();
                mark.findViewById(R.id.bt_mark_ok).performClick();
            }
            assertEquals(1, BlackListDao.getInstance(mark).findAll().size());
            assertEquals(true, Phone.call("13800000009"));
        } finally {
            backend.stop();
        }
    }
}
