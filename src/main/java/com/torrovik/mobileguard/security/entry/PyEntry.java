package com.torrovik.mobileguard.security.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * The privacy permissions that an app asks for (PyEntryHelper), as the install-time scan tells of
 * them: sending SMS, reading contacts, SMS and the call log, and the location (one for both kinds).
 */
public class PyEntry {
	public String appName;
	/** How many of them the app asks for. */
	public int pynum;
	/** Their names, as PrivacyDetailAdapter shows them (the location as android.permission.ACCESS_LOCATION). */
	public List<String> permissions = new ArrayList<String>();
}
