/*
 * Callbacks that AppManager.importOlderData calls with the app context.
 */
package unnamed;

import android.content.Context;

public interface LifecycleCallback {
    void onStop(Context context);

    void onStart(Context context);
}
