/*
 * Reads two line-based lists: a whitelist from a file under the app's data directory, created
 * empty on first use, and a list bundled as an asset. Both readers return an empty or partial list
 * instead of throwing, printing the stack trace of any failure.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

final class AppListUtils {

	public static List<String> readWhiteList() {
		List<String> ret = new ArrayList<String>();
		File file = whiteListFile();
		// A missing or empty file gives an empty list without opening a stream; otherwise every
		// line, blank ones included, becomes one entry decoded as UTF-8.
		if (file.exists() && file.isFile() && file.length() > 0) {
			try {
				InputStreamReader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
				BufferedReader br = new BufferedReader(reader);
				String line;
				while ((line = br.readLine()) != null)
					ret.add(line);
				br.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return ret;
	}

	public static List<String> readImportantList() {
		List<String> ret = new ArrayList<String>();
		try {
			InputStreamReader reader = new InputStreamReader(AppManager.getInstance().context.getResources().getAssets().open(
					"important_progress.txt"));
			BufferedReader br = new BufferedReader(reader);
			String line;
			// Reading stops at the first empty line, so entries after a blank line are dropped; no
			// charset is named for this reader.
			while ((line = br.readLine()) != null && line.length() > 0)
				ret.add(line);
			br.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private static File whiteListFile() {
		String path = AppManager.getInstance().context.getFilesDir().getParent() + File.separator + ".dir";
		File file = new File(path);
		// The chmod command runs only when this call itself created the directory.
		if (!file.exists() && file.mkdirs()) {
			String cmd = String.format("chmod 777 %s && busybox chmod 777 %s", path, path);
			try {
				Runtime.getRuntime().exec(new String[] { "sh", "-c", cmd });
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		File ret = new File(file, "whiteApp.txt");
		if (!ret.exists()) {
			try {
				ret.createNewFile();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return ret;
	}
}
