// Stand-in for the phone's check whether an activity to be started belongs to the SDK sandbox,
// which Android runs for every activity it starts, also for the pages that an activity hosts itself
// (LocalActivityManager). The phone asks its system context for the sandbox's package; Robolectric,
// the app's host, has no system context there, so its check throws. Like the phone's, it answers
// true only for the sandbox's action or an intent for the sandbox's package. robolectric.properties
// installs it.
package phone;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class SdkSandbox {
    /** The SDK sandbox's package on the phone. */
    private static final String PACKAGE = "com.android.sdksandbox";

    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        if ("android.app.sdksandbox.action.START_SANDBOXED_ACTIVITY".equals(intent.getAction())) {
            return true;
        }
        return PACKAGE.equals(intent.getPackage())
                || intent.getComponent() != null && PACKAGE.equals(intent.getComponent().getPackageName());
    }
}
