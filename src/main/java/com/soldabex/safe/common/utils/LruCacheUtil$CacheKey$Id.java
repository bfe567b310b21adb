package com.soldabex.safe.common.utils;

/** A drawable of the app's resources. */
class LruCacheUtil$CacheKey$Id extends LruCacheUtil$CacheKey {
    private final int drawableId;

    LruCacheUtil$CacheKey$Id(int drawableId) {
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
