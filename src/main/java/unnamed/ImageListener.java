package unnamed;

/**
 * Told the local path of an image once ImageCache has downloaded and cached it.
 */
public interface ImageListener {
    void onImageLoaded(String path);
}
