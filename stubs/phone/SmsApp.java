// Stand-in for the outside SMS app that the harass module works with (package
// com.concentriclivers.mms.com.android.mms), which can't be had. Like that app, it asks the
// module's HarassService (IHarassFilter) about each SMS that arrives and keeps only the ones that
// the module lets through, in the phone's SMS store; and it serves the module's ISmmsService
// (action com.eversec.sms.SERVICE): putting an intercepted SMS back into the inbox and deleting
// messages there. Phone.setUp installs it on the phone.
package phone;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.android.internal.telephony.ISmmsService;
import com.torrovik.mobileguard.module.harass.aidl.IHarassFilter;
import com.torrovik.mobileguard.module.harass.aidl.SmmsMessage;
import com.torrovik.mobileguard.module.harass.service.HarassService;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

public final class SmsApp extends ISmmsService.Stub {
    public static final String PACKAGE = "com.concentriclivers.mms.com.android.mms";
    private static final Uri SMS = Uri.parse("content://sms");
    private final Application app;
    private IHarassFilter filter;

    private SmsApp(Application app) {
        this.app = app;
    }

    /**
     * Installs the SMS app on the phone, with its service bound as the module binds it, and its
     * screen that writes a message which another app hands it (SENDTO smsto:, SEND text/plain).
     */
    public static SmsApp install(Application app) throws Exception {
        SmsApp smsApp = new SmsApp(app);
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM; // it came with the phone
        info.applicationInfo.nonLocalizedLabel = "SMS";
        info.applicationInfo.sourceDir = "/system/app/Mms/Mms.apk";
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName service = new ComponentName(PACKAGE, PACKAGE + ".SmmsService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter("com.eversec.sms.SERVICE"));
        ComponentName compose = new ComponentName(PACKAGE, PACKAGE + ".ComposeMessageActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(compose);
        IntentFilter sendTo = new IntentFilter(Intent.ACTION_SENDTO);
        sendTo.addDataScheme("smsto");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(compose, sendTo);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(compose, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.eversec.sms.SERVICE").setPackage(PACKAGE), service, smsApp);
        return smsApp;
    }

    /** An SMS arrives: the harass module is asked first, and what it lets through goes to the inbox. */
    public boolean receive(String number, String body) {
        SmmsMessage message = new SmmsMessage();
        message.phoneNumber = number;
        message.body = body;
        message.dateTime = System.currentTimeMillis();
        if (filter == null) {
            Intent bind = new Intent(app, HarassService.class);
            filter = (IHarassFilter) Robolectric.buildService(HarassService.class, bind).create().get().onBind(bind);
        }
        if (filter.filterMessage(message)) {
            return false;
        }
        store(message, 0);
        return true;
    }

    private void store(SmmsMessage message, int read) {
        ContentValues values = new ContentValues();
        values.put("address", message.phoneNumber);
        values.put("person", message.displayName);
        values.put("body", message.body);
        values.put("date", message.dateTime);
        values.put("read", read);
        values.put("type", 1);
        app.getContentResolver().insert(SMS, values);
    }

    @Override
    public boolean revertSms(SmmsMessage message) {
        store(message, 1);
        return true;
    }

    @Override
    public boolean deleteConversionByPhoneNumber(String phoneNumber) {
        return app.getContentResolver().delete(SMS, "address = ? OR address = ?", new String[] {phoneNumber, "+86" + phoneNumber}) > 0;
    }

    @Override
    public boolean deleteSmmsById(String id) {
        return app.getContentResolver().delete(SMS, "_id = ?", new String[] {id}) > 0;
    }

    @Override
    public String getSmmsAppVersion() {
        return "1.0";
    }

    @Override
    public boolean getSmmsServiceState() {
        return filter != null;
    }
}
