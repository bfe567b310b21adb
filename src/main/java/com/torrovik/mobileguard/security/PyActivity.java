package com.torrovik.mobileguard.security;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.security.entry.PyEntry;

import unnamed.PrivacyDetailAdapter;
import unnamed.PyEntryHelper;

/**
 * The privacy permissions of the app that was installed last (EScanConfig's current install),
 * which the install-time scan's notification opens.
 */
public class PyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_py);
		String packageName = EScanConfig.getInstance().getAppInstallCurrentPackage();
		try {
			PyEntry entry = PyEntryHelper.getPyEntry(this, packageName);
			((TextView) findViewById(R.id.py_app_name)).setText(getString(R.string.py_title, entry.appName, entry.pynum));
			((ListView) findViewById(R.id.py_permission_lv)).setAdapter(new PrivacyDetailAdapter(this, entry.permissions));
		} catch (PackageManager.NameNotFoundException e) {
			// the app is gone again
			finish();
		}
	}
}
