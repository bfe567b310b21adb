package unnamed;

/** Hears that the mark of a part of the app (by key) turns visible or not. */
public interface OnEventStateListener {
    void onStateChanged(String key, boolean visible);
}
