package com.soldabex.safe.common.utils;

import java.io.File;

/** The icon of an APK file. */
class LruCacheUtil$CacheKey$ApkFile extends LruCacheUtil$CacheKey {
    LruCacheUtil$CacheKey$ApkFile(File apkFile) {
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
