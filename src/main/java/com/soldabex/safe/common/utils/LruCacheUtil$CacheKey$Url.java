package com.soldabex.safe.common.utils;

import java.util.Locale;

import unnamed.ImageLoader;

class LruCacheUtil$CacheKey$Url extends LruCacheUtil$CacheKey {

    String url;

    private ImageLoader imageLoader;

    private int width, height;

    LruCacheUtil$CacheKey$Url(String url, ImageLoader imageLoader) {
        // Without a size, 0×0 is stored and later passed to the image loader.
        this(url, 0, 0, imageLoader);
    }

    LruCacheUtil$CacheKey$Url(String url, int width, int height, ImageLoader imageLoader) {
        this.url = url;
        this.imageLoader = imageLoader;

        this.width = width;
        this.height = height;
        // Width and height are part of the key, so one URL at different sizes is cached
        // separately. For example, "a.png" with 0 and 0 gives "a.png_w_0_h_0".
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
