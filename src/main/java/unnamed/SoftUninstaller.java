/*
 * Starts the system uninstall screen for user apps and shows a toast instead for system apps. Also
 * checks whether a package is installed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;

public final class SoftUninstaller {
	public static void uninstall(Context context, SoftEntity entity) {
		if (entity.isUserFlag) {
			startUninstallIntent(context, entity.packageName);
		} else {
			Toast.makeText(context, R.string.soft_manager_system_cannot_uninstall, Toast.LENGTH_SHORT)
					.show();
		}
	}

	public static boolean isInstalled(Context context,
			String packageName) {
		boolean installed;
		try {
			// Any exception from getPackageInfo, including the one thrown for an unknown package,
			// counts as not installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			installed = true;
		} catch (Exception e) {
			installed = false;
		}
		return installed;
	}

	public static void startUninstallIntent(Context context,
			String packageName) {
		Uri uri = Uri.parse("package:" + packageName);
		Intent intent = new Intent("android.intent.action.DELETE",
				uri);
		// The intent is first aimed at the package installer app. If that cannot resolve it, the
		// package restriction is cleared so any handler for DELETE may take it.
		intent.setPackage("com.android.packageinstaller");
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			intent.setPackage(null);
		}
		// FLAG_ACTIVITY_NEW_TASK is required when the context is not an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
