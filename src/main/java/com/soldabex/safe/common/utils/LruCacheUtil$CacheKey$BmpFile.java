package com.soldabex.safe.common.utils;

/** A picture file. */
class LruCacheUtil$CacheKey$BmpFile extends LruCacheUtil$CacheKey {
    LruCacheUtil$CacheKey$BmpFile(String path) {
        this.key = path;
        checkKey();
        LruCacheUtil.keyCache.put(key, this);
    }

    @Override
    String getKey() {
        return key;
    }
}
