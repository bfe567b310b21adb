/*
 * Receives the outcome of a virus database update: a failure type or a result code.
 */
package unnamed;

public interface VirusDbCallback {
	void onError(int type);
	void onResult(int code);
}
