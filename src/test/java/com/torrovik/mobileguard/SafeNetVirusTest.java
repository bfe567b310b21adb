package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.SafeRunner;
import com.soldabex.safe.home.main.presenter.HomeActivity;
import com.soldabex.safe.module.msgcenter.model.MCEntity;
import com.soldabex.safe.module.msgcenter.presenter.MessageCenterActivity;
import com.soldabex.safe.module.msgcenter.presenter.MsgNetVirusDetailActivity;
import com.torrovik.mobileguard.module.antivirus.entity.VirusIgnoreEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.GuardBackend;
import unnamed.NetVirusRepository;
import unnamed.PollingGuard;
import unnamed.VirusIgnoreManager;

/** A pushed net-virus message opens the viruses that came with it; killing them drops the first and its ignore record. */
@RunWith(SafeRunner.class)
public class SafeNetVirusTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aNetVirusMessageListsItsVirusesAndKillsThem() throws Exception {
        GuardBackend backend = GuardBackend.start(folder.getRoot());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Files.write(new File(folder.getRoot(), "push.json").toPath(), ("{\"messages\":[{\"id\":\"v1\",\"type\":\"msg_center\",\"content\":"
                + "\"{\\\"msgType\\\":4,\\\"msgTitle\\\":\\\"云查杀\\\",\\\"msgDes\\\":\\\"发现2个病毒\\\",\\\"viruses\\\":["
                + "{\\\"appName\\\":\\\"Bad\\\",\\\"pkgName\\\":\\\"com.example.bad\\\",\\\"virusName\\\":\\\"扣费病毒\\\"},"
                + "{\\\"appName\\\":\\\"Worse\\\",\\\"pkgName\\\":\\\"com.example.worse\\\",\\\"virusName\\\":\\\"木马\\\"}]}\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        PollingGuard.lastFetchTime = 0;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        home.findViewById(R.id.layout_msg_center).performClick();
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView messages = centre.findViewById(R.id.mc_listview);
        BackendTest.waitFor(() -> messages.getAdapter().getCount() == 1);
        long date = ((MCEntity) messages.getAdapter().getItem(0)).msgDate;
        VirusIgnoreEntity ignored = new VirusIgnoreEntity();
        ignored.appName = "Bad";
        ignored.pkgName = "com.example.bad";
        ignored.time = date;
        VirusIgnoreManager.getInstance().saveIgnore(ignored);

        shadowOf(messages).performItemClick(0);
        MsgNetVirusDetailActivity detail = Robolectric.buildActivity(MsgNetVirusDetailActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        ListView viruses = detail.findViewById(R.id.home_virus_lv);
        assertEquals(2, viruses.getAdapter().getCount());
        assertEquals("Bad", ((TextView) viruses.getAdapter().getView(0, null, viruses).findViewById(android.R.id.text1)).getText().toString());

        detail.findViewById(R.id.home_kill_virus_btn).performClick();
        assertTrue(detail.isFinishing());
        BackendTest.waitFor(() -> NetVirusRepository.instance.query(date).size() == 1
                && !VirusIgnoreManager.getInstance().isPkgIgnored("com.example.bad"));
        assertEquals("Worse", NetVirusRepository.instance.query(date).get(0).appName);
        assertFalse(VirusIgnoreManager.getInstance().isPkgIgnored("com.example.bad"));
        backend.stop();
    }
}
