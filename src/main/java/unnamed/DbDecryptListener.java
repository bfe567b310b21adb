package unnamed;

/**
 * Result of DbDecryptTask, which imports an old-style backup.
 */
public interface DbDecryptListener {
    void onSuccess();

    void onFailure();
}
