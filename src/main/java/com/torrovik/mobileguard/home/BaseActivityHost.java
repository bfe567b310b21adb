/*
 * Builds a separate Resources object for the activity from an APK on external storage, so
 * subclasses can read assets through skinResources while getResources is left as it is. onCreate
 * runs the loader once, right after the base activity is created, and keeps the resulting
 * AssetManager and Theme in public fields.
 */
package com.torrovik.mobileguard.home;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;

import com.torrovik.mobileguard.base.BaseActivity;

import java.lang.reflect.Method;

public class BaseActivityHost extends BaseActivity {

	// 设置仅用于规定反射中的资源文件路径，实际加载还是在skinResources中！
	String skinApkPath = Environment.getExternalStorageDirectory() + "/DynamicLoadHost/Skin01.apk";
	String skinPackageName = "perfecter.skin01";
	/* 成员变量 */
	protected Resources skinResources;
	public AssetManager assetManager;
	public Resources.Theme theme;

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Registers skinPath on a new AssetManager by calling its hidden addAssetPath method through
	 * reflection. If any step throws, the activity's own assets are used instead, so a Resources
	 * object is returned either way. Its theme starts as a copy of the activity's current theme.
	 */
	private Resources loadSkinResources(String skinPath) {
		try {
			AssetManager manager = AssetManager.class.newInstance();
			Method addAssetPath = manager.getClass().getMethod("addAssetPath", String.class);
			addAssetPath.invoke(manager, skinPath);
			assetManager = manager;
		} catch (Exception e) {
			e.printStackTrace();
			assetManager = super.getResources().getAssets();
		}
		// 创建Resources
		Resources superRes = super.getResources();
		Resources resources = new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
		// 创建Theme
		theme = resources.newTheme();
		theme.setTo(super.getTheme());
		return resources;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		skinResources = loadSkinResources(skinApkPath);
	}

}
