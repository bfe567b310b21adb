package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovik.mobileguard.module.traffic.TrafficActivity;
import com.torrovik.mobileguard.module.traffic.service.TrafficService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ByteFormatter;
import unnamed.Event;
import unnamed.EventBus;
import unnamed.EventHandler;
import unnamed.TrafficAppEntry;

/** Traffic monitoring: the phone's mobile traffic counted per app and per day against the plan. */
@RunWith(RobolectricTestRunner.class)
public class TrafficCountTest {
    private static final long MB = 1024 * 1024;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void mobileTrafficIsSummedPerAppAndDayAgainstThePlanAndTheWarningLineRaisesTheWarning() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        Phone.install("com.example.game", folder.newFile("game.apk"));
        Phone.install("com.example.chat", folder.newFile("chat.apk"));
        AtomicInteger counts = counts();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        ServiceController<TrafficService> service = Robolectric.buildService(TrafficService.class, BackendTest.started(TrafficService.class)).create().startCommand(0, 1);
        // The service's counting thread starts by itself and asks for its first count 3 s later.
        for (int i = 0; i < 200 && counts.get() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals(1, counts.get());

        Phone.useMobileData("com.example.game", 6 * MB);
        Phone.useMobileData("com.example.chat", 3 * MB);
        TrafficActivity screen = Robolectric.buildActivity(TrafficActivity.class).setup().get();
        Intent in = BackendTest.started(TrafficService.class);
        while (in.getAction() == null) {
            in = BackendTest.started(TrafficService.class);
        }
        service.withIntent(in).startCommand(0, 2);
        BackendTest.waitFor(() -> counts.get() == 2);
        assertEquals(ByteFormatter.formatBytes(9 * MB), text(screen, R.id.tv_traffic_today_used));
        assertEquals(ByteFormatter.formatBytes(9 * MB), text(screen, R.id.tv_traffic_month_used));
        ListView apps = (ListView) screen.findViewById(R.id.lv_traffic_app);
        TrafficAppEntry most = (TrafficAppEntry) apps.getAdapter().getItem(0);
        assertEquals("com.example.game", most.packageName);
        assertEquals(6 * MB, most.getTotalBytes());
        assertEquals(3 * MB, ((TrafficAppEntry) apps.getAdapter().getItem(1)).getTotalBytes());

        Thread.sleep(600);
        screen.findViewById(R.id.btn_traffic_change_suit).performClick();
        Dialog plan = ShadowDialog.getLatestDialog();
        ((EditText) plan.findViewById(R.id.et_gprs_value)).setText("10");
        plan.findViewById(R.id.btn_left).performClick();
        assertEquals(String.join("", ByteFormatter.toUnitParts(MB)), text(screen, R.id.tv_traffic_rest_amount_value) + text(screen, R.id.tv_traffic_rest_amount_unit));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        BackendTest.waitFor(() -> counts.get() == 3);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning != plan && warning.isShowing());
        assertEquals("Less than 20% of this month's data is left", ((TextView) warning.findViewById(R.id.dialog_factory_msg)).getText().toString());

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")).putExtra(Intent.EXTRA_REPLACING, true));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")).putExtra(Intent.EXTRA_REPLACING, true));
        shadowOf(Looper.getMainLooper()).idle();
        apps = (ListView) Robolectric.buildActivity(TrafficActivity.class).setup().get().findViewById(R.id.lv_traffic_app);
        assertEquals(6 * MB, ((TrafficAppEntry) apps.getAdapter().getItem(0)).getTotalBytes());
    }

    /** How often the traffic service has counted. */
    static AtomicInteger counts() {
        AtomicInteger counts = new AtomicInteger();
        EventBus.getInstance().register(new EventHandler() {
            @Override
            public String getName() {
                return "traffic_update_event";
            }

            @Override
            public void handleEvent(Event event) {
                counts.incrementAndGet();
            }
        });
        return counts;
    }

    private static String text(TrafficActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
