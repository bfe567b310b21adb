package com.soldabex.safe.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import android.support.v4.content.ContextCompat;

import unnamed.AppContext;

/**
 * Key for a contact photo looked up by phone number. The key string is the number itself.
 */
class LruCacheUtil$CacheKey$Contacts extends LruCacheUtil$CacheKey {

    private String number;

    LruCacheUtil$CacheKey$Contacts(String number) {
        this.number = number;
        this.key = number;
        checkKey();
        // Registers under the number, so getContactsKey returns this same instance on the next
        // call.
        LruCacheUtil.keyCache.put(key, this);
    }

    public String getNumber() {
        return number;
    }

    public static Bitmap getDefault() {
        LruCacheUtil$CacheKey cacheKey = LruCacheUtil.keyCache.get("contacts_default");
        if (cacheKey == null) {
            cacheKey = new LruCacheUtil$CacheKey() {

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
        // The anonymous key matches no branch in getBitmap2, so this call only reads the memory
        // cache. On a miss, the default resource is decoded and cached.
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
