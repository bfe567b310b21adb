/*
 * Holds one SettingsStore, created when the class loads, and returns it.
 */
package unnamed;

public final class ConfigHolder {

	private static final SettingsStore INSTANCE = new SettingsStore();

	public static SettingsStore getInstance() {
		return INSTANCE;
	}
}
