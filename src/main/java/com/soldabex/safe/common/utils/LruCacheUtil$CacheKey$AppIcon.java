package com.soldabex.safe.common.utils;

/** The icon of an installed app. */
class LruCacheUtil$CacheKey$AppIcon extends LruCacheUtil$CacheKey {
    private final String packageName;

    LruCacheUtil$CacheKey$AppIcon(String packageName) {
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
