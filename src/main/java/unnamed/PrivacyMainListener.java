package unnamed;

/**
 * Told by PrivacyCallManager after each save or delete of privacy call records.
 */
public interface PrivacyMainListener {
    void onDataChanged();
}
