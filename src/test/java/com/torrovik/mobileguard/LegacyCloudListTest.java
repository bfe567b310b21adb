package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.torrovik.mobileguard.harass.dal.WhiteHistoryDal;
import com.torrovik.mobileguard.harass.net.NetHeadSettingActivity;
import com.torrovik.mobileguard.support.CheckBoxPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.GuardBackend;

/**
 * The older network interception's settings screen takes what the cloud holds for this SIM: the
 * setting that it sent before and the cloud's white list, which comes onto the phone's.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyCloudListTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theSettingsScreenTakesTheCloudsSettingAndWhiteList() throws Exception {
        Phone.setUp();
        File held = folder.newFolder("backend");
        Files.write(new File(held, "received.log").toPath(), ("{\"IMSI\":\"\",\"UUID\":117,\"Message-body\":{\"mode\":1,"
                + "\"time\":[\"06:00-07:30\",\"-\",\"-\"],\"night_time\":\"22:00-06:00\",\"song\":2}}\n"
                + "{\"IMSI\":\"\",\"UUID\":119,\"Message-body\":{\"white\":[{\"name\":\"Friend\",\"phone\":\"13800000003\"}]}}\n")
                .getBytes(StandardCharsets.UTF_8));
        GuardBackend backend = GuardBackend.start(held);
        Application app = RuntimeEnvironment.getApplication();
        NetHeadSettingActivity settings = Robolectric.buildActivity(NetHeadSettingActivity.class).setup().get();

        BackendTest.waitFor(() -> WhiteHistoryDal.getInstance(app).exits("13800000003"));
        assertEquals(app.getString(R.string.net_summary_carry_two), summary(settings, R.id.harass_cloud_setting_intercept));
        assertEquals("06:00-07:30", summary(settings, R.id.harass_cloud_setting_intercept_time));
        assertEquals("22:00-06:00", summary(settings, R.id.harass_cloud_setting_intercept_night_time));
        backend.stop();
    }

    private static String summary(NetHeadSettingActivity settings, int id) {
        return ((CheckBoxPreference) settings.findViewById(id)).summaryView.getText().toString();
    }
}
