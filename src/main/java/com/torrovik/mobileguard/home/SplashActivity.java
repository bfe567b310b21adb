/*
 * Shows a splash view that fades from half to full opacity over four seconds. A delayed handler
 * message and an animation listener, both built with this activity, drive what happens next. They
 * reach its private steps through the static call and get methods: comparing and recording the
 * version code, opening the agreement or main screen, and uploading data. onCreate also clears two
 * AppConfig flags and wakes threads waiting in SecurityApplication.
 */
package com.torrovik.mobileguard.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.SecurityApplication;

import java.util.List;

import org.json.JSONException;

import unnamed.AppConfig;
import unnamed.BackgroundTaskManager;
import unnamed.NetworkAvailability;
import unnamed.NetworkClient;
import unnamed.SplashAnimationListener;
import unnamed.SplashHandlerCallback;
import unnamed.SplashUploadCallback;
import unnamed.SplashUploadListCallback;
import unnamed.UploadRecord;
import unnamed.VersionHelper;

public class SplashActivity extends BaseActivity {

	private boolean hasNewVersion = false;
	private AppConfig settings;

	/**
	 * Messages are handled by SplashHandlerCallback, which receives this activity.
	 */
	Handler handler = new Handler(new SplashHandlerCallback(this));

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = View.inflate(this, R.layout.activity_splash, null);
		setContentView(view);

		// Message 0 is posted 2000 ms after creation, while the 4000 ms fade is still running.
		handler.sendEmptyMessageDelayed(0, 2000);
		settings = AppConfig.getInstance();
		AlphaAnimation splashAnimation = new AlphaAnimation(0.5f, 1.0f);
		splashAnimation.setDuration(4000);
		view.startAnimation(splashAnimation);

		splashAnimation.setAnimationListener(new SplashAnimationListener(this));	

				// Both flags are set false before wakeWaiters is called, so a woken waiter that
				// rereads them sees the cleared values.
				AppConfig.getInstance().setInitFlag(false);
				AppConfig.getInstance().setReadyFlag(false);
				SecurityApplication.wakeWaiters();
	}

	/**
	 * This and the other static methods take the instance as an argument, so classes outside this
	 * one can trigger the private steps and read private fields.
	 */
	public static void callUploadData(SplashActivity instance) {
		instance.uploadData();
	}

	/** Checks whether the installed version is newer than the last recorded one. */
	private void CompareCurrentVersion() {
		try {
			int localVersion = VersionHelper
					.getVersionCode(getApplicationContext());
			
			// Falls back to 10020 when nothing is stored. For example, an installed code of 10021
			// with nothing stored sets hasNewVersion; an equal code leaves it false. In this class
			// the field is only ever set to true here, never reset.
			int serviceVersion = settings.preferences.getInt("current_version", 10020);

			if (localVersion > serviceVersion) {
				hasNewVersion = true;
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void callCompareCurrentVersion(SplashActivity instance) {
		instance.CompareCurrentVersion();
	}

	public static void callSetCurrentVersion(SplashActivity instance) {
		instance.setcurrentVersion();
	}

	public static boolean getHasNewVersion(SplashActivity instance) {
		return instance.hasNewVersion;
	}

	public static void callStartAgreement(SplashActivity instance) {
		instance.startAgreement();
	}

	public static void callStartMain(SplashActivity instance) {
		instance.startMain();
	}

	public static AppConfig getSettings(SplashActivity instance) {
		return instance.settings;
	}

	private void setcurrentVersion() {
		try {
			int version = VersionHelper
					.getVersionCode(getApplicationContext());
			// Writes under the same key that CompareCurrentVersion reads, so a later comparison on
			// this install finds the codes equal.
			settings.preferences.putInt("current_version", version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void startAgreement() {
		Intent intent = new Intent(this,
				AgreementActivity.class);
		startActivity(intent);

		// Finishing removes the splash from the back stack, so back does not return to it.
		finish();
	}

	private void startMain() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Does nothing while offline. Device info is sent only while isDeviceInfoUploaded returns
	 * false, and each exception is caught and printed so a failure does not stop the splash flow.
	 */
	private void uploadData() {
		if (NetworkAvailability.isConnected(this)) {
			if (!settings.isDeviceInfoUploaded()) {
				try {
					NetworkClient.getInstance().uploadDeviceInfo(this,
							new SplashUploadCallback(this));
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}

			}
			// upload pending records at most once a week
			if (System.currentTimeMillis() - settings.getLastUploadTime() > 604800000L) {
				// The threshold 604800000 ms equals 7 × 24 × 3600 × 1000. Records are sent only
				// when the list is non-empty.
				List<UploadRecord> list = BackgroundTaskManager
						.getInstance(this).getRecords();
				if (list.size() > 0) {
					try {
						NetworkClient.getInstance().uploadRecords(this, list,
								new SplashUploadListCallback(this));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
