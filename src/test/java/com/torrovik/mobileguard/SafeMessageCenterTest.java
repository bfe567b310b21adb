package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.SafeRunner;
import com.soldabex.safe.home.main.presenter.HomeActivity;
import com.soldabex.safe.module.msgcenter.model.MCEntity;
import com.soldabex.safe.module.msgcenter.presenter.MessageCenterActivity;
import com.soldabex.safe.module.msgcenter.presenter.MsgVirusResultActivity;
import com.soldabex.safe.module.msgcenter.presenter.SafetyWeeklyActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.GuardBackend;
import unnamed.PollingGuard;
import unnamed.ReportCallDataBinder;

/** The com.soldabex.safe version's message centre lists the messages that the server pushed, each once, and opens a virus-scan result and a weekly report. */
@RunWith(SafeRunner.class)
public class SafeMessageCenterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private void push(String... titles) throws Exception {
        StringBuilder messages = new StringBuilder();
        for (int i = 0; i < titles.length; i++) {
            messages.append(i == 0 ? "" : ",").append("{\"id\":\"m").append(i).append("\",\"type\":\"msg_center\",\"content\":");
            if (titles[i] == null) { // a content that is not a JSON object
                messages.append("\"[]\"}");
                continue;
            }
            messages.append("\"{\\\"msgType\\\":").append(titles[i].charAt(0)).append(",\\\"msgTitle\\\":\\\"").append(titles[i].substring(1))
                    .append("\\\",\\\"msgDes\\\":\\\"").append(titles[i].substring(1)).append("的结果\\\"}\"}");
        }
        Files.write(new File(folder.getRoot(), "push.json").toPath(),
                ("{\"messages\":[" + messages + "]}").getBytes(StandardCharsets.UTF_8));
        PollingGuard.lastFetchTime = 0;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void theMessageCentreListsThePushedMessages() throws Exception {
        GuardBackend backend = GuardBackend.start(folder.getRoot());
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        push("2第一条");
        View spot = home.findViewById(R.id.v_red_spot);
        BackendTest.waitFor(() -> spot.getVisibility() == View.VISIBLE);

        home.findViewById(R.id.layout_msg_center).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, open).setup().get();
        ListView list = centre.findViewById(R.id.mc_listview);
        assertEquals(1, list.getAdapter().getCount());

        // The same message again is not listed twice; a new one shows at once, on top.
        push("2第一条", "2第二条");
        BackendTest.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("第二条", ((MCEntity) list.getAdapter().getItem(0)).msgTitle);
        assertEquals("第一条", ((MCEntity) list.getAdapter().getItem(1)).msgTitle);

        // A virus-scan result opens with its text.
        shadowOf(list).performItemClick(0);
        MsgVirusResultActivity result = Robolectric.buildActivity(MsgVirusResultActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        assertEquals("第二条的结果", ((TextView) result.findViewById(R.id.sample_result_detail)).getText().toString());

        // A weekly report shows what was reported in the week up to it.
        ContentValues mark = new ContentValues();
        mark.put("number", "13800000007");
        mark.put("type", 1);
        mark.put("time", System.currentTimeMillis());
        RuntimeEnvironment.getApplication().getContentResolver().insert(ReportCallDataBinder.MARKED_URI, mark);
        // Home closed stops its own polling: the network's fetch alone brings this batch, past a
        // message whose content is not a JSON object.
        homeScreen.destroy();
        push("2第一条", "2第二条", null, "3周报");
        BackendTest.waitFor(() -> list.getAdapter().getCount() == 3);
        shadowOf(list).performItemClick(0);
        SafetyWeeklyActivity weekly = Robolectric.buildActivity(SafetyWeeklyActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        ViewPager pages = weekly.findViewById(R.id.view_pager);
        assertEquals("本周举报号码\n1", ((TextView) pages.getChildAt(0)).getText().toString());
        backend.stop();
    }
}
