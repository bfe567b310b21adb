package unnamed;

/** Hears the program lock's lists change; may be called from any thread. */
public interface AppLockCallback {
    void onAppChanged(AppLockInfo appInfo);

    void onListChanged();

    void onLoadDone();
}
