package unnamed;

/**
 * Told by PrivacySmsManager after each save or delete of privacy SMS records.
 */
public interface PrivacySmsListener {
    void onDataChanged();
}
