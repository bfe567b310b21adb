// Stand-in for the phone's call handling, which Robolectric (the app's host) leaves out: ending a
// call ends the call in progress, if there is one, and tells whether there was. Robolectric's own
// TelecomManager shadow answers false and ends nothing. robolectric.properties installs it.
package phone;

import android.telecom.TelecomManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

@Implements(TelecomManager.class)
public class Telecom extends ShadowTelecomManager {

    @Implementation
    @Override
    public boolean endCall() {
        boolean inCall = isInCall();
        setIsInCall(false);
        return inCall;
    }
}
