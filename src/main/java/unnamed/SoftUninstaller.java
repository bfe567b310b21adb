package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;

public final class SoftUninstaller {
	public static void uninstall(Context context, SoftEntity entity) {
		// Only entries marked as user apps start the uninstall screen. Others only get a short
		// toast.
		if (entity.isUserFlag) {
			startUninstallIntent(context, entity.packageName);
		} else {
			Toast.makeText(context, R.string.soft_manager_system_cannot_uninstall, Toast.LENGTH_SHORT)
					.show();
		}
	}

	public static boolean isInstalled(Context paramContext,
			String paramString) {
		boolean bool;
		try {
			// Any exception, including an unknown package, is reported as not installed.
			paramContext.getPackageManager().getPackageInfo(paramString, 0);
			bool = true;
		} catch (Exception localException) {
			bool = false;
		}
		return bool;
	}

	public static void startUninstallIntent(Context paramContext,
			String paramString) {
		// The "package:" URI names the app for the DELETE action.
		Uri localUri = Uri.parse("package:" + paramString);
		Intent localIntent = new Intent("android.intent.action.DELETE",
				localUri);
		localIntent.setPackage("com.android.packageinstaller");
		if (localIntent.resolveActivity(paramContext.getPackageManager()) == null) {
			localIntent.setPackage(null);
		}
		// 0x10000000 is FLAG_ACTIVITY_NEW_TASK, which is required when the context is not an
		// activity.
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		paramContext.startActivity(localIntent);
	}
}
