/*
 * Three trust levels for a number, each with a label and a code from 0 to 2.
 */
package unnamed;

public enum NumberTrustLevel {
	Trusted("可信的", 0), Suspicious("可疑的", 1), Intercepted("可拦截", 2);

	private String label;
	private int code;

	private NumberTrustLevel(String label, int code) {
		this.label = label;
		this.code = code;
	}

	@Override
	public String toString() {
		// Suspicious prints as "1_可疑的".
		return code + "_" + label;
	}
}
