package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The memory boost's ignore list, the file .dir/whiteApp.txt of the app's data folder (a package a
 * line), which the scans of the running apps leave out. The older screens load, add and remove its
 * apps here; the callback hears of each app loaded.
 */
public final class IgnoreManager {
    private final Context context;

    public IgnoreManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The apps on the list (added) or the apps of the phone that may go on it (not added). */
    public void load(boolean added, IgnoreCallback callback) {
        List<String> ignored = AppListUtils.readWhiteList();
        PackageManager pm = context.getPackageManager();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            if (app.packageName.equals(context.getPackageName()) || ignored.contains(app.packageName) != added) {
                continue;
            }
            ProcessItem item = new ProcessItem();
            item.packageName = app.packageName;
            item.label = app.loadLabel(pm).toString();
            callback.onItemLoaded(item);
        }
        callback.onLoadComplete();
    }

    public void addIgnoreItems(List<ProcessItem> items, Context context) {
        List<String> ignored = AppListUtils.readWhiteList();
        for (ProcessItem item : items) {
            if (!ignored.contains(item.packageName)) {
                ignored.add(item.packageName);
            }
        }
        write(ignored);
    }

    public void removeIgnoreItems(List<ProcessItem> items, Context context) {
        List<String> ignored = AppListUtils.readWhiteList();
        for (ProcessItem item : items) {
            ignored.remove(item.packageName);
        }
        write(ignored);
    }

    private void write(Collection<String> packages) {
        File file = new File(context.getFilesDir().getParent() + File.separator + ".dir", "whiteApp.txt");
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            for (String name : packages) {
                writer.write(name + "\n");
            }
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
