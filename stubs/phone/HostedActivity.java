// Stand-in for the part of the phone that tells an activity hosted inside another one (through
// LocalActivityManager, as the pages of the privacy room's contact screen are) which activity hosts
// it. Android's getParent() answers the host, which such a page starts its pickers from; the
// activity shadow of Robolectric, the app's host, answers null unless a test sets one. This one
// answers the host that Android attached the activity to. robolectric.properties installs it.
package phone;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@Implements(Activity.class)
public class HostedActivity extends ShadowActivity {

    @Implementation
    @Override
    protected Activity getParent() {
        Activity parent = super.getParent();
        return parent != null ? parent : ReflectionHelpers.<Activity>getField(realActivity, "mParent");
    }
}
