/*
 * Sends the update request off the main thread. It builds a JSON body from the context and
 * version, then posts it through NetworkClient. A VirusLibraryUpdateResponseHandler receives the
 * same version and database path.
 */
package com.torrovik.mobileguard.security;

import android.content.Context;

import org.json.JSONException;

import unnamed.NetworkClient;
import unnamed.RequestJsonBuilder;

class VirusLibraryUpdateRequestRunnable implements Runnable {
    final VirusLibraryUpdateClickListener parent;
    private final Context context;
	private final String libVersion;
	private final String dbPath;

    VirusLibraryUpdateRequestRunnable(VirusLibraryUpdateClickListener clickListener, Context context, String libVersion, String dbPath) {
        parent = clickListener;
        this.context = context;
		this.libVersion = libVersion;
		this.dbPath = dbPath;
    }

	@Override
	public void run() {
		try {
            NetworkClient httpUtil = NetworkClient.getInstance();
            String postJSON = RequestJsonBuilder.build(context, libVersion);
            httpUtil.request(postJSON, new VirusLibraryUpdateResponseHandler(this, libVersion, dbPath, context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
