package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.SafeRunner;
import com.soldabex.safe.component.ui.CircleProgressBarForVirus;
import com.soldabex.safe.home.common.presenter.PhonePhysicalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.PhysicalItemAdapter;

/** The com.soldabex.safe one-key check runs each of its steps and flags an app that may send SMS. */
@RunWith(SafeRunner.class)
public class SafeCheckTest {

    @Test
    public void oneKeyCheckRunsEveryStepAndFlagsAnAppThatMaySendSms() {
        PackageInfo sender = new PackageInfo();
        sender.packageName = "com.example.sender";
        sender.applicationInfo = new ApplicationInfo();
        sender.applicationInfo.packageName = sender.packageName;
        sender.requestedPermissions = new String[] {Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS};
        PackageInfo reader = new PackageInfo();
        reader.packageName = "com.example.reader";
        reader.applicationInfo = new ApplicationInfo();
        reader.applicationInfo.packageName = reader.packageName;
        reader.requestedPermissions = new String[] {Manifest.permission.RECEIVE_SMS};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(sender);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(reader);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        PhonePhysicalActivity check = Robolectric.buildActivity(PhonePhysicalActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("体检完成", ((TextView) check.findViewById(R.id.phy_all_result_tv)).getText().toString());
        assertEquals(100, ((CircleProgressBarForVirus) check.findViewById(R.id.phy_progress_circle)).getProgress());
        PhysicalItemAdapter steps = (PhysicalItemAdapter) ((RecyclerView) check.findViewById(R.id.phy_content_rv)).getAdapter();
        assertEquals("发现1项风险\ncom.example.sender：可能私自发送短信", steps.data.get(0).result);
        assertEquals("0 B", steps.data.get(1).result);
    }
}
