/*
 * Text-password lock screen shown before a protected app opens. onCreate reads the target package
 * from the "mypackname" extra, shows that app's icon, and loads the stored password from the
 * "priva_password_real" preference. enter compares the typed text with it and, on a match,
 * broadcasts the stopdog action with the package name. noconfirm instead kills the target's
 * background processes and returns to the home screen. The activity finishes itself in onStop, so
 * it does not remain in the back stack once hidden.
 */
package com.torrovik.mobileguard.privacy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;

import unnamed.GestureHelper;
import unnamed.PreferenceUtils;

@SuppressLint("NewApi")
//进入加密程序界面，该界面提示用户输入私密空间密码
public class AppWillOpenActivity extends Activity {
	//用于输入私密空间密码的输入框
	private TextView passwordView;
	//即将被加密启动的应用的包名
	private String packageName;
	//真实的密码
	private String realPassword;
	//即将被加密启动的应用的应用信息
	private ApplicationInfo appInfo;
	
	private ImageView appIcon;

	private GestureHelper lockHelper;

	private ActivityManager activityManager;

	private SharedPreferences preferences;

	/**
	 * 按下确认键，完成操作
	 * @param view
	 */
	public void enter(View view) {
		// Leading and trailing spaces are trimmed before comparison, so " 1234 " matches a stored
		// "1234".
		String password = passwordView.getText().toString().trim();
		if(password!=null&&password.equals(this.realPassword)){
			//密码正确，通知服务不再拦截该应用
			Intent intent = new Intent();
			intent.setAction("com.torrovik.mobileguard.stopdog");
			// Setting the package restricts delivery to receivers inside this app, and the
			// "packname" extra tells the receiver which app to stop blocking.
			intent.setPackage(getPackageName());
			intent.putExtra("packname", packageName);
			sendBroadcast(intent);
			finish();
		}else{
			Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show();
		}
		
	};
	/**
	 * 点击取消键，完成操作
	 * @param view
	 */
	public void noconfirm(View view) {
		// Without a package name there is nothing to kill, so cancel does nothing and the screen
		// stays open.
		if(null == packageName || packageName.isEmpty()){
			return;
		}
		
		// killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission; without it the
		// call has no effect.
		activityManager.killBackgroundProcesses(packageName);
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// NEW_TASK is set so the home screen opens in its own task instead of on top of this lock
		// screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	};
	@Override
	public void onBackPressed() {
		// noconfirm runs first so the target is killed and home launched before the default back
		// handling finishes the activity.
		noconfirm(null);
		super.onBackPressed();
	}
	
	private String tempText = "";



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_space_program);

		preferences = PreferenceUtils
				.getPreferences(getApplicationContext());

		passwordView = (EditText) findViewById(R.id.et_password);
		appIcon = (ImageView) findViewById(R.id.app_icon_in_lock);
		packageName = getIntent().getStringExtra("mypackname");
		
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		
		lockHelper = new GestureHelper(this);

		realPassword = preferences.getString(
				"priva_password_real", "");
		
		// If the package is unknown or the name is null, the lookup throws, the exception is
		// caught, and the layout's default icon stays.
		try {
			appInfo = getPackageManager().getPackageInfo(packageName, 0).applicationInfo;
			Drawable icon = appInfo.loadIcon(getPackageManager());
			appIcon.setImageDrawable(icon);
		} catch (Exception e) {
			e.printStackTrace();
		} 

		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop means returning to the target app later shows a freshly created lock
		// screen.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		finish();
	}
}
