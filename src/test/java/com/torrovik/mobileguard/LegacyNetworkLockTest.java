package com.torrovik.mobileguard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.torrovik.mobileguard.traffic.TrafficControlActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.RootShell;
import unnamed.TrafficRecordManager;

/** The older network control: an app's mobile data switched off and on through the root shell's firewall. */
@RunWith(RobolectricTestRunner.class)
public class LegacyNetworkLockTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void switchingAnAppOffRejectsItsMobileTrafficAndSwitchingItOnLiftsThat() throws Exception {
        Phone.setUp();
        Phone.install("com.example.game", folder.newFile("game.apk"));
        int uid = RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo("com.example.game", 0).uid;
        TrafficControlActivity screen = Robolectric.buildActivity(TrafficControlActivity.class).setup().get();
        ListView apps = (ListView) screen.findViewById(R.id.traffic_control_lv);
        BackendTest.waitFor(() -> apps.getAdapter() != null);
        String rule = "iptables -A mobileguard -o rmnet+ -m owner --uid-owner " + uid + " -j REJECT";

        apps.performItemClick(null, 0, 0);
        BackendTest.waitFor(() -> !RootShell.commands.isEmpty() && RootShell.commands.get(RootShell.commands.size() - 1).contains(rule));
        assertFalse(TrafficRecordManager.getInstance(screen).isGprsEnabled("com.example.game"));

        int sent = RootShell.commands.size();
        apps.performItemClick(null, 0, 0);
        BackendTest.waitFor(() -> RootShell.commands.size() > sent);
        assertFalse(RootShell.commands.get(RootShell.commands.size() - 1).contains("--uid-owner " + uid));
        assertTrue(TrafficRecordManager.getInstance(screen).isGprsEnabled("com.example.game"));
    }
}
