package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.Button;

import com.torrovik.mobileguard.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The home screen's one-key memory boost: it stops the running apps but those on its ignore lists. */
@RunWith(RobolectricTestRunner.class)
public class MemoryBoostTest {
    private final List<Process> apps = new ArrayList<Process>();

    /**
     * Runs a process under an app's uid and with the package as its name, as Android runs an app;
     * the boost finds it in /proc.
     */
    private void run(String packageName, int uid) throws Exception {
        apps.add(new ProcessBuilder("setpriv", "--reuid=" + uid, "--regid=" + uid, "--clear-groups", "--",
                "bash", "-c", "exec -a " + packageName + " sleep 60").start());
        Thread.sleep(200);
    }

    @After
    public void stopApps() {
        for (Process app : apps) {
            app.destroy();
        }
    }

    @Test
    public void boostStopsTheRunningAppsButTheIgnoredOnes() throws Exception {
        Phone.setUp();
        Context app = RuntimeEnvironment.getApplication();
        File ignored = new File(app.getFilesDir().getParent(), ".dir/whiteApp.txt");
        ignored.getParentFile().mkdirs();
        Files.write(ignored.toPath(), "com.example.chat\n".getBytes());
        run("com.example.game", 10123);
        run("com.example.chat", 10124);
        run("com.android.phone", 1001 + 10000);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Button boost = (Button) home.findViewById(R.id.main_optimizer_btn);
        BackendTest.waitFor(boost::isClickable);
        boost.performClick();
        BackendTest.waitFor(() -> boost.getText().toString().equals("优化完成"));

        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals("com.example.game", shadowOf(manager).getBackgroundPackage());
    }
}
