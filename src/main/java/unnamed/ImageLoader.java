package unnamed;

import android.graphics.Bitmap;

/** Hears that a picture that LruCacheUtil downloads has come. */
public interface ImageLoader {
    void onLoaded(String url, Bitmap bitmap);
}
