/*
 * Measures reclaimable cache for each installed package. execute uses reflection to ask
 * PackageManager for the stats of each package except this app's own; the answers arrive later in
 * the adapter observer. The observer adds the internal cache, the external cache directory and any
 * extra path listed for the package in the _cache table, and reports packages whose total is above
 * zero through onPackageSizeFound. A CountDownLatch sized to the package list is counted down once
 * per package, and execute waits on it for up to 10 seconds before sending onPackageSizeDone
 * unless cancelled.
 */
package unnamed;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.UserHandle;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 缓存扫描任务
 */
 final class PackageSizeScanTask extends BaseScanTask {

     public PackageSizeScanTask(BaseCallback callback) {
        super(callback);
    }

    @Override
     public final void execute() {
        if (cancelled) {
            return;
        }
        final PackageSizeCallback callback = (PackageSizeCallback) this.callback;
        final PackageManager pm = AppManager.getInstance().context.getPackageManager();
        List<PackageInfo> packages = PackageUtils.getInstalledPackages(AppManager.getInstance().context, 0);
        // There is one count per package: this app's own package counts down in the loop, and
        // every other package counts down in onGetStatsCompleted, failed ones included. With 50
        // packages, the wait ends after 49 callbacks or at the timeout.
        final CountDownLatch latch = new CountDownLatch(packages.size());
        try {
            // Called back once for each requested package, possibly on another thread, so
            // completion is tracked with the latch and not by the loop.
            IPackageStatsObserver.Stub adapter = new IPackageStatsObserver.Stub() {
                @Override
                public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                    // Failed results, and results that arrive after a cancel, build nothing but
                    // still reach countDown.
                    if (succeeded && !cancelled) {
                        PackageCacheInfo item = new PackageCacheInfo();
                        item.label = pStats.packageName;
                        item.tags = new ArrayList<String>();
                        item.size = pStats.cacheSize;
                        try {
                            // externalCacheSize only serves as a gate; the directory itself is
                            // walked. For example, cacheSize 4,096 plus a 10,000-byte directory
                            // gives 14,096, and the directory path is added to tags. Errors, such
                            // as a package context that cannot be created, are swallowed.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                                    && pStats.externalCacheSize > 0) {
                                Context context = AppManager.getInstance().context.createPackageContext(pStats.packageName, Context.CONTEXT_IGNORE_SECURITY);
                                File dir = context.getExternalCacheDir();
                                if (dir != null && dir.exists()) {
                                    final long size = FileUtil.getSize(dir);
                                    if (size > 0) {
                                        item.size += size;
                                        item.tags.add(dir.getPath());
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        // The database is opened and closed for each callback; the open count in
                        // StringCipher lets concurrent callbacks share one open database.
                        SQLiteDatabase db = DatabaseHolder.database.openDatabase();
                        if (db != null) {
                            Cursor cursor = null;
                            try {
                                // The lookup key is computed: the label plus "zz" goes through
                                // Md5Util.md5 and unpackString, with the same seed that decrypts
                                // the columns.
                                cursor = db.rawQuery("select * from _cache where _package=?", new String[]{
                                    StringCipher.unpackString(Md5Util.md5((item.label + "zz").getBytes()), "CIPHER_SEED_PLACEHOLDER")});
                                if (cursor != null) {
                                    // Only the first matching row is used: _name becomes extra,
                                    // and the _path file is added to tags and its size to the
                                    // total.
                                    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                                        item.extra = cursor.getString(cursor.getColumnIndex("_name"));
                                        item.extra = StringCipher.decryptString(item.extra, "CIPHER_SEED_PLACEHOLDER");
                                        String file = cursor.getString(cursor.getColumnIndex("_path"));
                                        file = StringCipher.decryptString(file, "CIPHER_SEED_PLACEHOLDER");
                                        item.tags.add(file);
                                        item.size += FileUtil.getSize(new File(file));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        }
                        DatabaseHolder.database.closeDatabase();
                        // Packages with a zero total are not reported; if the package info is
                        // missing, path and app stay unset.
                        if (item.size > 0) {
                            PackageInfo info = PackageUtils.getPackageInfoQuietly(AppManager.getInstance().context, pStats.packageName);
                            if (info != null) {
                                item.path = info.applicationInfo.loadLabel(pm).toString();
                                item.app = ImageCache.keyForPath(item.label);
                            }
                            if (!cancelled) {
                                callback.onPackageSizeFound(item);
                            }
                        }
                    }
                    // Placed after all the work, so the latch is released only once the item has
                    // been reported or dropped.
                    latch.countDown();
                }
            };

            for (PackageInfo pkg : packages) {
                // This app is not measured; counting down here keeps the latch total in step with
                // the list.
                if (AppManager.getInstance().context.getPackageName().equals(pkg.packageName)) {
                    latch.countDown();
                    continue;
                }
                // From API 17 the reflected getPackageSizeInfo also takes a user id; from API 24 it
                // is named getPackageSizeInfoAsUser. myUserId is static, so the pm receiver passed
                // to invoke is ignored.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) { //android 4.2+
                    int uid = (Integer) UserHandle.class.getDeclaredMethod("myUserId").invoke(pm);
                    Method m = PackageManager.class.getMethod(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? "getPackageSizeInfoAsUser" : "getPackageSizeInfo", new Class<?>[]{String.class, int.class, IPackageStatsObserver.class});
                    // Returns at once; the sizes arrive later through adapter.
                    m.invoke(pm, new Object[]{pkg.packageName, uid, adapter});
                } else {
                    Method m = PackageManager.class.getMethod("getPackageSizeInfo", new Class<?>[]{String.class, IPackageStatsObserver.class});
                    m.invoke(pm, new Object[]{pkg.packageName, adapter});
                }
            }
        } catch (Exception e) {
            // A reflection failure stops the loop, so packages not yet requested never count down
            // and the wait runs to its timeout.
            e.printStackTrace();
        }

        try {
            // The timeout result is not checked: Done is sent after 10 seconds even if callbacks
            // are still outstanding, and an interrupt ends the wait early in the same way.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }

        if (!cancelled) {
            callback.onPackageSizeDone();
        }
    }
}
