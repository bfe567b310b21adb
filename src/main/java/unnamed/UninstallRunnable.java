/*
 * Background job for a removed package. It strips every "package:" occurrence from the intent data
 * string, sends an app_uninstall broadcast carrying the name, then deletes that package from the
 * GameAccDao store.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

final class UninstallRunnable implements Runnable {
    private String packageName;
    private Context context;

    public UninstallRunnable(final String dataString, final Context context) {
        this.packageName = dataString.replaceAll("package:", "");
        this.context = context;
    }

    @Override
    public final void run() {
        this.context.sendBroadcast(new Intent("app_uninstall").putExtra("name", this.packageName));
        GameAccDao.getInstance(this.context).removePackage(this.packageName);
    }
}
