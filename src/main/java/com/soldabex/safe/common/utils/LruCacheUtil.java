/*
 * Caches Bitmaps in memory under CacheKey objects and keeps URL images as files in the DiskCache
 * directory. Callers get a key from a get*Key factory, which reuses a key still in keyCache or
 * builds one that registers itself there, then pass it to getBitmap2. On a memory miss getBitmap2
 * loads by key type: APK or app icon, drawable resource, contact photo with a default fallback, or
 * a URL image read from disk or else downloaded asynchronously. Loaders fill bitmapCache
 * themselves, and an OutOfMemoryError while loading clears both memory caches.
 */
package com.soldabex.safe.common.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;

import android.support.v4.content.ContextCompat;

import android.support.v4.util.LruCache;

import unnamed.AppContext;
import unnamed.ContactsManager;
import unnamed.DiskCache;
import unnamed.FileUtil;
import unnamed.HashUtil;
import unnamed.HttpRequestExecutor;
import unnamed.ImageLoader;
import unnamed.PhoneNumberUtil;
import unnamed.ResponseCallback;
import unnamed.StringUtil;

/**
 * 图片缓存公共类
 */
public final class LruCacheUtil {

    /**
     * 缓存空间，最多8M
     */
    private static final long maxCacheSize = Math.min(8 * 1024 * 1024,
            Runtime.getRuntime().maxMemory() / 8);

    /**
     * Capacity and entry sizes are both in bytes. maxCacheSize is the smaller of 8 MB and an
     * eighth of the heap limit: a 32 MB heap gives 4 MB, while a 256 MB heap gives 32 MB, capped
     * to 8 MB.
     */
    private static LruCache<CacheKey, Bitmap> bitmapCache = new LruCache<CacheKey, Bitmap>((int) maxCacheSize) {

        @Override
        protected int sizeOf(CacheKey key, Bitmap bitmap) {
            // Counts a bitmap's pixel memory so eviction follows bytes, not entries; a 100×100
            // ARGB_8888 bitmap has 400 row bytes and so counts 40,000.
            return bitmap.getRowBytes() * bitmap.getHeight();
        }

    };

    /**
     * Maps key strings to CacheKey objects, holding at most 128 entries counted one each. Key
     * constructors put themselves here under their key string, and the factories below read it
     * with the string they are given, so a key still held is handed out again instead of a new
     * equal one.
     */
    static LruCache<String, CacheKey> keyCache = new LruCache<>(128);

    static DiskCache diskCache = new DiskCache();

    static Bitmap drawableToBitmap(Drawable drawable) {
        return toBitmap(drawable);
    }

    /**
     * Android's LruCache rejects null keys and values with an exception, so loaders can pass a
     * failed result here without checking; the call then does nothing.
     */
    public static void putBitmap(CacheKey key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            bitmapCache.put(key, bitmap);
        }
    }

    /**
     * 根据缓存Key取图片，内存缓存中没有时按Key的类型加载
     */
    public static Bitmap getBitmap2(CacheKey key) {
        if (key == null) {
            return null;
        }

        // A hit returns at once. On a miss the key's runtime class picks the loader; a BmpFile key
        // or the default-contact key matches no branch, so for them this returns only what is
        // already cached.
        Bitmap bitmap = bitmapCache.get(key);
        if (bitmap == null) {
            if (key instanceof CacheKey.ApkFile) {
                bitmap = loadApkIcon(key, ((CacheKey.ApkFile) key).getApkPath());
            } else if (key instanceof CacheKey.AppIcon) {
                bitmap = loadAppIcon(key, ((CacheKey.AppIcon) key).getPackageName());
            } else if (key instanceof CacheKey.Id) {
                // Catching Throwable covers a missing resource and running out of memory; bitmap
                // then stays null and nothing is cached.
                try {
                    Context context = AppContext.instance.context;
                    bitmap = toBitmap(ContextCompat.getDrawable(context, ((CacheKey.Id) key).getDrawableId()));
                    putBitmap(key, bitmap);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else if (key instanceof CacheKey.Url) {
                final CacheKey.Url urlKey = (CacheKey.Url) key;
                final String urlString = ((CacheKey.Url) key).getUrl();
                bitmap = bitmapCache.get(urlKey);
                if (bitmap == null) {
                    // With an empty URL string the disk step is skipped and the request goes
                    // straight to the download below.
                    if (!StringUtil.isEmpty(urlKey.url)) {
                        // 先读磁盘缓存，读不出的缓存文件删除
                        String path = urlKey.url;
                        if (path != null && path.length() != 0) {
                            // The file is named by the digest of the URL alone plus ".cache", the
                            // same name onSuccess writes, so the read and write names must stay in
                            // step; width and height do not enter the name, so one URL shares one
                            // disk file across sizes.
                            File file = new File(DiskCache.getCacheDir(), HashUtil.digest(path.getBytes()) + ".cache");
                            if (!file.exists()) {
                                bitmap = null;
                            } else {
                                bitmap = BitmapFactory.decodeFile(file.getPath());
                                if (bitmap == null) {
                                    // A file that does not decode is deleted so the next call
                                    // downloads the image again.
                                    DiskCache.deleteFile(file);
                                } else {
                                    // A successful read stamps the file with the current time,
                                    // recording that it was just used.
                                    file.setLastModified(System.currentTimeMillis());
                                }
                            }
                        } else {
                            bitmap = null;
                        }
                        // A disk hit fills memory and returns without any network request.
                        if (bitmap != null) {
                            bitmapCache.put(urlKey, bitmap);
                            return bitmap;
                        }
                    }
                    // The download runs asynchronously: this call goes on to return null, and the
                    // result reaches memory, disk and the key's ImageLoader only in onSuccess.
                    // Width and height are 0 for keys made by the two-argument getUrlKey.
                    HttpRequestExecutor.loadImage(urlString, urlKey.getWidth(), urlKey.getHeight(), new ResponseCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            Bitmap result = (Bitmap) o;
                            try {
                                if (result != null) {
                                    // Memory is filled first, then the disk write runs, then the
                                    // listener is called, so a listener that calls getBitmap2
                                    // finds the bitmap in memory.
                                    LruCacheUtil.putBitmap(urlKey, result);
                                    DiskCache cache = LruCacheUtil.diskCache;
                                    // 写入磁盘缓存
                                    if (result != null && urlString != null && urlString.length() != 0) {
                                        File dir = DiskCache.getCacheDir();
                                        // Nothing is written when the cache directory neither
                                        // exists nor can be created; the bitmap still stays in
                                        // memory and the listener is still told.
                                        if (dir.exists() || dir.mkdirs()) {
                                            // 超过8M时排序后删掉约四成的缓存文件
                                            if (FileUtil.getSize(dir) > 8388608L) {
                                                File[] files = dir.listFiles();
                                                if (files != null) {
                                                    // Deletes floor(0.4 × n + 1) files in the order set
                                                    // by DiskCache.OldestFirstComparator. For example, 10 files remove 5 and
                                                    // 3 files remove 2.
                                                    int count = (int) (0.4 * files.length + 1.0);
                                                    // Pruning runs before the new file is written, so
                                                    // the new file is never among those deleted in this
                                                    // pass.
                                                    Arrays.sort(files, new DiskCache.OldestFirstComparator(cache));
                                                    for (int i = 0; i < count; i++) {
                                                        FileUtil.delete(files[i]);
                                                    }
                                                }
                                            }
                                            try {
                                                // Same file name as the read path above; the image
                                                // is written as PNG, which is lossless, so the
                                                // quality value 100 has no effect.
                                                File file = new File(dir, HashUtil.digest(urlString.getBytes()) + ".cache");
                                                FileOutputStream stream = new FileOutputStream(file);
                                                result.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                                stream.flush();
                                                stream.close();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    if (urlKey.getImageLoader() != null)
                                        urlKey.getImageLoader().onLoaded(urlString, result);
                                }
                            } catch (OutOfMemoryError e) {
                                // OOM
                                e.printStackTrace();
                                // On OutOfMemoryError both memory caches are emptied and the
                                // listener is not called; disk files are left as they are.
                                LruCacheUtil.clearCache();
                            }
                        }

                        // A failed download is dropped: nothing is cached or reported, and the
                        // next getBitmap2 call with this key tries again.
                        @Override
                        public void onFailure(Throwable error) {

                        }
                    }, null);
                    bitmap = null;
                }
            } else if (key instanceof CacheKey.Contacts) {
                try {
                    ContactsManager cm = ContactsManager.getInstance(AppContext.instance.context);
                    // The stored number is normalized only here, then used as a phone-lookup
                    // filter; when several rows match, the first row's contact_id is used.
                    String normalize = PhoneNumberUtil.normalize(((CacheKey.Contacts) key).getNumber());
                    Uri uri = Uri.parse(ContactsContract.CommonDataKinds.Phone.CONTENT_URI + "/filter/" + normalize);
                    Cursor cursor = cm.context.getContentResolver().query(uri, null, null, null, null);
                    Bitmap photo = null;
                    if (null != cursor && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        Long contactid = cursor.getLong(cursor.getColumnIndex("contact_id"));
                        Uri uri1 = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactid);
                        InputStream photoStream = ContactsContract.Contacts.openContactPhotoInputStream(cm.context.getContentResolver(), uri1);
                        try {
                            photo = BitmapFactory.decodeStream(photoStream);
                        } finally {
                            if (photoStream != null) {
                                photoStream.close();
                            }
                        }
                        cursor.close();
                    } else if (null != cursor) {
                        cursor.close();
                    }
                    // No matching row, no photo or an undecodable photo all fall back to the
                    // shared default picture.
                    if (photo == null) {
                        photo = CacheKey.Contacts.getDefault();
                    }
                    bitmap = photo;
                    // The default picture is also stored under this number's key, so the contacts
                    // lookup is not repeated until that entry is evicted.
                    putBitmap(key, bitmap);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Empties both memory caches; cache files on disk are kept. Keys already handed out stay
     * usable and simply reload on the next getBitmap2.
     */
    public static void clearCache() {
        bitmapCache.evictAll();
        keyCache.evictAll();
    }

    /**
     * An unknown package returns null without caching, so a later call asks the PackageManager
     * again.
     */
    private static Bitmap loadAppIcon(CacheKey key, String packageName) {
        Bitmap bitmap;
        try {
            Context context = AppContext.instance.context;
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            bitmap = toBitmap(info.loadIcon(pm));
            putBitmap(key, bitmap);
        } catch (PackageManager.NameNotFoundException e) {
            bitmap = null;
        } catch (OutOfMemoryError e) {
            // OOM
            e.printStackTrace();
            bitmap = null;
            clearCache();
        }
        return bitmap;
    }

    /**
     * getPackageArchiveInfo returns null for a file it cannot parse, giving a null result. The
     * archive's ApplicationInfo gets sourceDir and publicSourceDir set to the file because
     * loadIcon reads the icon from the application's source path.
     */
    private static Bitmap loadApkIcon(CacheKey key, String apkPath) {
        Bitmap bitmap = null;
        Context context = AppContext.instance.context;
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, 0);
        if (packageInfo != null) {
            try {
                ApplicationInfo info = packageInfo.applicationInfo;
                info.sourceDir = apkPath;
                info.publicSourceDir = apkPath;
                bitmap = toBitmap(info.loadIcon(pm));
                putBitmap(key, bitmap);
            } catch (OutOfMemoryError e) {
                // OOM
                e.printStackTrace();
                bitmap = null;
                clearCache();
            }
        }
        return bitmap;
    }

    /**
     * A BitmapDrawable yields its own bitmap. Other drawables are drawn onto a new bitmap at their
     * intrinsic size, using RGB_565 (2 bytes per pixel) when opaque and ARGB_8888 (4 bytes)
     * otherwise. Only OutOfMemoryError is caught; a drawable without intrinsic size reports -1,
     * and Bitmap.createBitmap then throws IllegalArgumentException to the caller.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (null == drawable)
            return null;
        try {
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                int w = drawable.getIntrinsicWidth(); // 取drawable的长宽
                int h = drawable.getIntrinsicHeight();
                Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565; // 取drawable的颜色格式
                bitmap = Bitmap.createBitmap(w, h, config); // 建立对应的bitmap
                Canvas canvas = new Canvas(bitmap); // 建立对应的bitmap的画布
                drawable.setBounds(0, 0, w, h);
                drawable.draw(canvas); // 把drawable内容画到画布中
            }
        } catch (OutOfMemoryError e) {
            // OOM
            bitmap = null;
            e.printStackTrace();
            clearCache();
        }
        return bitmap;
    }

    /**
     * The lookup string matches the one Id builds, so drawable id 5 is found under "key_5" while
     * that entry lasts; otherwise a new Id registers itself.
     */
    public static CacheKey getIdKey(int drawableId) {
        CacheKey cacheKey = keyCache.get("key_" + drawableId);
        if (cacheKey == null) {
            cacheKey = new CacheKey.Id(drawableId);
        }
        return cacheKey;
    }

    /**
     * Null gives null, but an empty package name reaches AppIcon, whose checkKey throws
     * IllegalArgumentException.
     */
    public static CacheKey getAppIconKey(String packageName) {
        if (packageName == null)
            return null;
        CacheKey cacheKey = keyCache.get(packageName);
        if (cacheKey == null) {
            cacheKey = new CacheKey.AppIcon(packageName);
        }
        return cacheKey;
    }

    public static CacheKey getApkFileKey(File apkFile) {
        if (apkFile == null) {
            return null;
        }
        CacheKey cacheKey = keyCache.get(apkFile.getAbsolutePath());
        if (cacheKey == null) {
            cacheKey = new CacheKey.ApkFile(apkFile);
        }
        return cacheKey;
    }

    /**
     * Null and empty paths give null here instead of the exception checkKey would throw.
     */
    public static CacheKey getBmpFileKey(String path) {
        if (path == null || path.length() == 0)
            return null;
        CacheKey cacheKey = keyCache.get(path);
        if (cacheKey == null) {
            cacheKey = new CacheKey.BmpFile(path);
        }
        return cacheKey;
    }

    public static CacheKey getUrlKey(String url, ImageLoader imageLoader) {
        if (url == null)
            return null;
        CacheKey cacheKey = keyCache.get(url);
        if (cacheKey == null) {
            cacheKey = new CacheKey.Url(url, imageLoader);
        }
        return cacheKey;
    }

    public static CacheKey getUrlKey(String url, int width, int height, ImageLoader imageLoader) {
        if (url == null)
            return null;
        CacheKey cacheKey = keyCache.get(url);
        if (cacheKey == null) {
            cacheKey = new CacheKey.Url(url, width, height, imageLoader);
        }
        return cacheKey;
    }

    /**
     * Keyed by the number exactly as given; normalization happens only when the photo is loaded.
     */
    public static CacheKey getContactsKey(String number) {
        if (number == null || number.length() == 0)
            return null;
        CacheKey cacheKey = keyCache.get(number);
        if (cacheKey == null) {
            cacheKey = new CacheKey.Contacts(number);
        }
        return cacheKey;
    }

    /** The key of a picture in LruCacheUtil's caches: equal keys name the same picture. */
    abstract static class CacheKey {
        /**
         * Set by each subclass constructor before checkKey; getKey returns it, and equality and
         * hashing use it.
         */
        String key;

        abstract String getKey();

        /**
         * Constructors call this before registering, so an empty key is never stored in keyCache
         * by them.
         */
        void checkKey() {
            if (key == null || key.isEmpty()) {
                throw new IllegalArgumentException("empty cache key");
            }
        }

        /**
         * Equality ignores the subclass: an AppIcon and a BmpFile with the same string are equal
         * and share one bitmapCache entry.
         */
        @Override
        public boolean equals(Object other) {
            return other instanceof CacheKey && getKey().equals(((CacheKey) other).getKey());
        }

        @Override
        public int hashCode() {
            return getKey().hashCode();
        }

        /** The icon of an APK file. */
        private static final class ApkFile extends CacheKey {
            ApkFile(File apkFile) {
                this.key = apkFile.getAbsolutePath();
                checkKey();
                LruCacheUtil.keyCache.put(key, this);
            }

            public String getApkPath() {
                return key;
            }

            @Override
            String getKey() {
                return key;
            }
        }

        /** The icon of an installed app. */
        private static final class AppIcon extends CacheKey {
            private final String packageName;

            AppIcon(String packageName) {
                this.packageName = packageName;
                this.key = packageName;
                checkKey();
                LruCacheUtil.keyCache.put(key, this);
            }

            public String getPackageName() {
                return packageName;
            }

            @Override
            String getKey() {
                return key;
            }
        }

        /** A picture file. */
        private static final class BmpFile extends CacheKey {
            BmpFile(String path) {
                this.key = path;
                checkKey();
                LruCacheUtil.keyCache.put(key, this);
            }

            @Override
            String getKey() {
                return key;
            }
        }

        private static final class Contacts extends CacheKey {

            private String number;

            Contacts(String number) {
                this.number = number;
                this.key = number;
                checkKey();
                LruCacheUtil.keyCache.put(key, this);
            }

            public String getNumber() {
                return number;
            }

            /**
             * Reuses the "contacts_default" key from keyCache or makes an anonymous one that
             * registers itself without checkKey. getBitmap2 has no loader for that key and returns
             * only a cached bitmap; on a miss the resource is converted and cached here.
             */
            public static Bitmap getDefault() {
                CacheKey cacheKey = LruCacheUtil.keyCache.get("contacts_default");
                if (cacheKey == null) {
                    cacheKey = new CacheKey() {

                        {
                            key = "contacts_default";
                            LruCacheUtil.keyCache.put(key, this);
                        }

                        @Override
                        String getKey() {
                            return key;
                        }
                    };
                }
                Bitmap bitmap = LruCacheUtil.getBitmap2(cacheKey);
                if (bitmap == null) {
                    Context context = AppContext.instance.context;
                    // 默认联系人头像
                    bitmap = LruCacheUtil.drawableToBitmap(ContextCompat.getDrawable(context, 2131230918));
                    LruCacheUtil.putBitmap(cacheKey, bitmap);
                }
                return bitmap;
            }

            @Override
            String getKey() {
                return key;
            }
        }

        /** A drawable of the app's resources. */
        private static final class Id extends CacheKey {
            private final int drawableId;

            Id(int drawableId) {
                this.drawableId = drawableId;
                this.key = "key_" + drawableId;
                checkKey();
                LruCacheUtil.keyCache.put(key, this);
            }

            public int getDrawableId() {
                return drawableId;
            }

            @Override
            String getKey() {
                return key;
            }
        }

        /**
         * One URL at different sizes gives different keys, because the key string contains width
         * and height.
         */
        private static final class Url extends CacheKey {

            String url;

            private ImageLoader imageLoader;

            private int width, height;

            Url(String url, ImageLoader imageLoader) {
                this(url, 0, 0, imageLoader);
            }

            Url(String url, int width, int height, ImageLoader imageLoader) {
                this.url = url;
                this.imageLoader = imageLoader;

                this.width = width;
                this.height = height;
                // For url "img" with width 64 and height 32 the key is "img_w_64_h_32"; %d follows
                // the default locale, so locales with other digits format the numbers differently.
                this.key = String.format(Locale.getDefault(), "%s_w_%d_h_%d", url, width, height);
                checkKey();
                LruCacheUtil.keyCache.put(key, this);
            }

            @Override
            public String getKey() {
                return key;
            }

            public String getUrl() {
                return url;
            }

            ImageLoader getImageLoader() {
                return imageLoader;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }
        }
    }
}
