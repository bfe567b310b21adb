package com.soldabex.safe.common.utils;

/** The key of a picture in LruCacheUtil's caches: equal keys name the same picture. */
abstract class LruCacheUtil$CacheKey {
    String key;

    abstract String getKey();

    void checkKey() {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("empty cache key");
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LruCacheUtil$CacheKey && getKey().equals(((LruCacheUtil$CacheKey) other).getKey());
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }
}
