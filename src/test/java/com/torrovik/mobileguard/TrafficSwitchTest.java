package com.torrovik.mobileguard;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.torrovik.mobileguard.module.traffic.TrafficActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.RootServiceManager;
import unnamed.RootShell;
import unnamed.TrafficRecordManager;

/** The per-app network switch, applied as firewall rules through the root shell. */
@RunWith(RobolectricTestRunner.class)
public class TrafficSwitchTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void switchingAnAppsMobileDataOffRejectsItsMobileTrafficThroughTheRootShell() throws Exception {
        Phone.setUp();
        Phone.install("com.example.game", folder.newFile("game.apk"));
        int uid = RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo("com.example.game", 0).uid;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        BackendTest.waitFor(() -> RootServiceManager.rootStatus == 1);
        TrafficActivity screen = Robolectric.buildActivity(TrafficActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View row = ((ListView) screen.findViewById(R.id.lv_traffic_app)).getChildAt(0);
        CheckBox mobile = (CheckBox) row.findViewById(R.id.cb_traffic_app_manager_app_gprs);
        mobile.performClick();
        String rule = "iptables -A mobileguard -o rmnet+ -m owner --uid-owner " + uid + " -j REJECT";
        BackendTest.waitFor(() -> RootShell.commands.get(RootShell.commands.size() - 1).contains(rule));
        assertFalse(TrafficRecordManager.getInstance(screen).isGprsEnabled("com.example.game"));
        assertFalse(RootShell.commands.get(RootShell.commands.size() - 1).contains("wlan+"));
    }
}
