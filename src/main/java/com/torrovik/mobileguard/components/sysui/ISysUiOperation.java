package com.torrovik.mobileguard.components.sysui;

public interface ISysUiOperation {
	void OneRingCall(String toString);

	/**
	 * Still abstract, so every implementation must provide it despite deprecation.
	 */
	@Deprecated
	void addContacts(String toString);

	@Deprecated
	void addCall(String toString);

	void strangerMissCall(String number, long ts);

	void add(String type, int number);

	void remove(String type, int number);

	void markStranger(String permission);
}
