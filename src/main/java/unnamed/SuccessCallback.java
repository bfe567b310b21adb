package unnamed;

/**
 * Told when a task has succeeded.
 */
public interface SuccessCallback {
	void onSuccess();
}
