/*
 * Keeps a process-wide LRU cache of bitmaps, weighed by byte count, and loads a missing bitmap
 * from the source its CacheKey names: an APK archive, an installed package's icon, a local file
 * (downloaded when absent) or a resource id. Each loader stores its result through put, and on
 * OutOfMemoryError it empties the whole cache. A download completes later, caching the image and
 * then notifying the key's listener.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

import java.io.File;

public final class ImageCache {

    /**
     * The byte budget is the smaller of 8 MiB and an eighth of the heap limit: a 48 MiB limit
     * gives 6 MiB, and a 256 MiB limit gives 8 MiB.
     */
    private static final long maxCacheSize = Math.min(8 * 1024 * 1024,
            Runtime.getRuntime().maxMemory() / 8);
    private static LruCache<CacheKey,Bitmap> cache = new LruCache<CacheKey, Bitmap>((int) maxCacheSize) {
        @Override
        protected int sizeOf(CacheKey key, Bitmap bitmap) {
            // Entries are weighed in bytes to match that budget; a 100 by 100 ARGB_8888 bitmap has
            // 400-byte rows and so weighs 40,000.
            return bitmap.getRowBytes() * bitmap.getHeight();
        }

        @Override
        protected void entryRemoved(boolean evicted, CacheKey key, Bitmap oldBitmap, Bitmap newBitmap) {
            super.entryRemoved(evicted, key, oldBitmap, newBitmap);
        }
    };

    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if(drawable != null) {
            try {
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    int width = drawable.getIntrinsicWidth();
                    int height = drawable.getIntrinsicHeight();
                    // Opaque drawables use the two-byte RGB_565 format; anything with transparency
                    // uses the four-byte ARGB_8888 format so that alpha is kept.
                    Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ?
                            Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
                    Bitmap drawn = Bitmap.createBitmap(width, height, config);
                    Canvas canvas = new Canvas(drawn);
                    drawable.setBounds(0, 0, width, height);
                    drawable.draw(canvas);
                    bitmap = drawn;
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                cache.evictAll();
            }
        }
        return bitmap;
    }

    public static Bitmap loadBitmap(CacheKey key) {
        if (key != null) {
            // A cache hit returns at once. Otherwise the first key field that is set chooses the
            // source, in this order: archive path, package name, namespace with identifier,
            // resource id.
            Bitmap bitmap = cache.get(key);
            if (bitmap == null) {
                if (!Checks.isEmpty(key.filePath)) {
                    return loadFromApkArchive(key, key.filePath);
                }
                if (!Checks.isEmpty(key.name)) {
                    return loadFromPackage(key, key.name);
                }
                if (!Checks.isEmpty(key.namespace) && !Checks.isEmpty(key.identifier)) {
                    // namespace is passed as the remote path and identifier as the local file
                    // path.
                    return loadFromFile(key, key.namespace, key.identifier);
                }
                // -1 marks a key with no resource id; a key with nothing set returns null.
                if (key.keyId != -1) {
                    bitmap = drawableToBitmap(AppManager.getInstance().context.getResources().getDrawable(key.keyId));
                    put(key, bitmap);
                    return bitmap;
                }
            }
            return bitmap;
        }
        return null;
    }

    private static Bitmap loadFromPackage(CacheKey key, String packageName) {
        try {
            PackageManager pm = AppManager.getInstance().context.getPackageManager();
            Bitmap bitmap = drawableToBitmap(pm.getApplicationInfo(packageName, 0).loadIcon(pm));
            put(key, bitmap);
            return bitmap;
        } catch (PackageManager.NameNotFoundException e) {
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            cache.evictAll();
        }
        return null;
    }

    private static Bitmap loadFromFile(final CacheKey key, String remotePath, final String filePath) {
        Bitmap bitmap = null;
        // A resource id on the key takes priority over both the local file and the download.
        if (key.keyId != -1) {
            bitmap = drawableToBitmap(AppManager.getInstance().context.getResources().getDrawable(key.keyId));
            put(key, bitmap);
        } else {
            // A file that exists but fails to decode falls through to the download, just like a
            // missing file.
            if (new File(filePath).exists()) {
                try {
                    bitmap = BitmapFactory.decodeFile(filePath);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    cache.evictAll();
                }
                if (bitmap != null) {
                    put(key, bitmap);
                    return bitmap;
                }
            }
            // When no bitmap is found locally, a download of remotePath is started with filePath
            // handed to its callback, and this method returns null at once.
            HttpSenderHolder.getInstance().
                    download("http://assets.example:10453/" + remotePath,
                            new DownloadCallback(filePath) {

                                final String localPath = filePath;
                                final CacheKey cacheKey = key;

                                @Override
                                public final void onSuccess(String path) {
                                    Bitmap bitmap;
                                    try {
                                        // Decodes from filePath, the path given to the callback,
                                        // rather than from the path that onSuccess receives.
                                        bitmap = BitmapFactory.decodeFile(localPath);
                                    } catch (OutOfMemoryError e) {
                                        e.printStackTrace();
                                        bitmap = null;
                                        clear();
                                    }
                                    if (bitmap != null) {
                                        put(cacheKey, bitmap);
                                        // The listener is told the local path only after the
                                        // bitmap is in the cache, so a loadBitmap call made in
                                        // response finds it there.
                                        if (cacheKey.config != null) {
                                            cacheKey.config.onImageLoaded(localPath);
                                        }
                                    }
                                }
                            });
        }
        return bitmap;
    }

    public static CacheKey keyForResource(int keyId) {
        return new CacheKey(keyId);
    }

    public static CacheKey keyForFile(File file) {
        if (file == null) {
            return null;
        }
        return new CacheKey(file);
    }

    public static CacheKey keyForPath(String filePath) {
        return new CacheKey(filePath);
    }

    /**
     * A null name gives a null key, which loadBitmap answers with null.
     */
    public static CacheKey keyForPackage(String name, String namespace, ImageListener config) {
        if (name == null) {
            return null;
        }
        return new CacheKey(name, namespace, config);
    }

    public static void clear() {
        cache.evictAll();
    }

    public static void put(CacheKey key, Bitmap bitmap) {
        // Null keys and null bitmaps are ignored, so a failed load leaves no entry.
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    private static Bitmap loadFromApkArchive(CacheKey key, String filePath) {
        PackageManager pm = AppManager.getInstance().context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath,
                PackageManager.GET_ACTIVITIES);
        // An archive that the package manager cannot parse gives null.
        if (packageInfo != null) {
            try {
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                // Pointing both source paths at the archive lets loadIcon read the icon from the
                // uninstalled APK file.
                appInfo.sourceDir = filePath;
                appInfo.publicSourceDir = filePath;
                Bitmap bitmap = drawableToBitmap(appInfo.loadIcon(pm));
                put(key, bitmap);
                return bitmap;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                cache.evictAll();
            }
        }
        return null;
    }
}
