package com.torrovik.mobileguard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.SafeRunner;
import com.soldabex.safe.component.linechart.LineChartView;
import com.soldabex.safe.module.heartconnect.presenter.TrafficAppDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Calendar;

import phone.NetworkStatsService;

/** The com.soldabex.safe version's app traffic detail: the app's use of each day of this month, per network. */
@RunWith(SafeRunner.class)
public class SafeTrafficAppDetailTest {
    @Test
    public void theChartShowsTheAppsUsePerDayOfTheNetworkSwitchedTo() throws Exception {
        Phone.setUp();
        Phone.install("com.example.game", new File("game.apk"));
        int uid = RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo("com.example.game", 0).uid;
        Calendar firstDay = Calendar.getInstance();
        firstDay.set(Calendar.DAY_OF_MONTH, 1);
        firstDay.set(Calendar.HOUR_OF_DAY, 0);
        firstDay.set(Calendar.MINUTE, 0);
        firstDay.set(Calendar.SECOND, 1);
        NetworkStatsService.use(uid, ConnectivityManager.TYPE_MOBILE, firstDay.getTimeInMillis(), 3 << 20);
        NetworkStatsService.use(uid, ConnectivityManager.TYPE_MOBILE, firstDay.getTimeInMillis() - 20L * 86400000, 7 << 20);
        NetworkStatsService.use(uid + 1, ConnectivityManager.TYPE_MOBILE, System.currentTimeMillis(), 9 << 20);
        NetworkStatsService.use(uid, ConnectivityManager.TYPE_WIFI, System.currentTimeMillis(), 5 << 20);
        Phone.useMobileData("com.example.game", 1 << 20);

        TrafficAppDetailActivity screen = Robolectric.buildActivity(TrafficAppDetailActivity.class,
                new Intent().putExtra("package_nm", "com.example.game").putExtra("app_name", "Game")).setup().get();
        LineChartView chart = screen.findViewById(R.id.chart);
        BackendTest.waitFor(() -> chart.values.length > 0);

        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        long[] mobile = new long[today];
        mobile[0] += 3 << 20;
        mobile[today - 1] += 1 << 20;
        assertArrayEquals(mobile, chart.values);
        assertEquals("1", chart.labels[0]);
        assertEquals("本月 移动数据 4.19 MB，WLAN 5.24 MB", ((TextView) screen.findViewById(R.id.traffic_text)).getText().toString());
        screen.findViewById(R.id.switch_view).performClick();
        long[] wifi = new long[today];
        wifi[today - 1] = 5 << 20;
        assertArrayEquals(wifi, chart.values);
    }
}
