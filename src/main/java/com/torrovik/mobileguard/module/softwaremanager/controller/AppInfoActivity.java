/*
 * Shows a detail tab and a privacy tab for one app, with buttons to uninstall or delete it and to
 * report it. The activity is launched in one of two ways. With only an "app" extra, the SoftEntity
 * arrives ready. With a "pkgNameOrPath" extra, "isApp" says whether that is an installed package
 * name or an apk file path, and the entity is built through SoftwareManagerApi. In the apk case it
 * is handed back through show2. Whenever softEntity is set this way, uploadInfo posts its package,
 * name and version through ClientInfoSender's HttpSender, and AppInfoResponseHandler handles the
 * reply. onResume closes the screen once the package being shown is no longer installed.
 */
package com.torrovik.mobileguard.module.softwaremanager.controller;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;
import com.torrovik.mobileguard.module.softwaremanager.model.SoftwareManagerApi;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppDetailFragment;
import unnamed.AppInfoResponseHandler;
import unnamed.AppPrivacyFragment;
import unnamed.ClientInfoSender;
import unnamed.Event;
import unnamed.EventBus;
import unnamed.HttpSender;
import unnamed.LogUtil;
import unnamed.SoftEntityCallback;
import unnamed.SoftUninstaller;
import unnamed.TabPagerAdapter;
import unnamed.TitleBarFinishListener;

public class AppInfoActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
SoftEntityCallback {

	public int itemId;

	public SoftEntity softEntity;
	public String pkgNameOrPath;
	public boolean fromNotification;
	public String tag;
	private boolean isApp;

	public ViewPager viewPager;
	public LinearLayout buttonLayout;
	private TitleBar titleBar;

	private TextView appDetailTabText;
	private TextView privacyDetailTabText;
	private Button leftButton;
	private Button middleButton;
	private LinearLayout appDetailTabLayout;
	private LinearLayout privacyTabLayout;
	private LinearLayout loadingLayout;

	private ArrayList<Fragment> fragments;
	private Fragment appDetailFragment;
	private AppPrivacyFragment privacyFragment;

	private ClientInfoSender clientInfoSender;

	private AppInfoResponseHandler responseHandler;

	/**
	 * Static entry point that builds the detail and privacy fragments into the pager, in page
	 * order 0 and 1 to match onPageSelected and onClick. It does nothing if the activity is
	 * already finishing.
	 */
	public static void initPages(AppInfoActivity activity) {
		if (!activity.isFinishing()) {

			LogUtil.error("finish init");

			activity.viewPager.setVisibility(View.VISIBLE);

			activity.fragments = new ArrayList<Fragment>();
			activity.appDetailFragment = new AppDetailFragment();
			activity.privacyFragment = new AppPrivacyFragment();
			activity.fragments.add(activity.appDetailFragment);
			activity.fragments.add(activity.privacyFragment);
			activity.viewPager.setAdapter(new TabPagerAdapter(
					activity.getSupportFragmentManager(), activity.fragments));
			activity.viewPager.setOnPageChangeListener(activity);

		}
	}

	public static LinearLayout getLoadingLayout(AppInfoActivity activity) {
		return activity.loadingLayout;
	}

	public static LinearLayout getAppDetailTabLayout(AppInfoActivity activity) {
		return activity.appDetailTabLayout;
	}

	public static LinearLayout getPrivacyTabLayout(AppInfoActivity activity) {
		return activity.privacyTabLayout;
	}

	/**
	 * Needs softEntity to be set. The device fields come from ClientInfoSender statics, and the
	 * app fields are nested under "Message-body". A JSONException only prints its trace, and
	 * nothing is sent.
	 */
	private void uploadInfo() {

		try {
			String packageName = softEntity.packageName;
			String versionName = softEntity.versionName;
			String appName = softEntity.appName;
			HttpSender httpSender = clientInfoSender.httpSender;
			JSONObject request = new JSONObject();
			request.put("IMEI", ClientInfoSender.imei);
			request.put("IMSI", ClientInfoSender.imsi);
			request.put("UUID", 14);
			request.put("VERSION", ClientInfoSender.version);
			JSONObject body = new JSONObject();
			body.put("packageName", packageName);
			body.put("appName", appName);
			body.put("version", versionName);
			request.put("Message-body", body);
			httpSender.postData(request.toString(), responseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_info);

		titleBar = (TitleBar) findViewById(R.id.soft_manager_app_detail_tb);
		viewPager = (ViewPager) findViewById(R.id.soft_manager_app_detail_vp);
		appDetailTabText = (TextView) findViewById(R.id.app_info_detail_tab_tv);
		privacyDetailTabText = (TextView) findViewById(R.id.app_info_privacy_detail_tv);
		leftButton = (Button) findViewById(R.id.btn_left);
		leftButton.setText(R.string.uninstall_app);
		middleButton = (Button) findViewById(R.id.btn_middle);
		middleButton.setText(R.string.report_app);
		appDetailTabLayout = (LinearLayout) findViewById(R.id.app_detail_tab_llyt);
		privacyTabLayout = (LinearLayout) findViewById(R.id.privacy_detail_tab_llyt);
		loadingLayout = (LinearLayout) findViewById(R.id.app_detail_loading_progress_dialog_llyt);
		buttonLayout = (LinearLayout) findViewById(R.id.app_info_btn_llyt); 

		clientInfoSender = ClientInfoSender.getInstance(this);
		responseHandler = new AppInfoResponseHandler(this);

		final Intent intent = getIntent();

		pkgNameOrPath = intent.getStringExtra("pkgNameOrPath");

		// pkgNameOrPath being null selects the entity-extra mode. onClick and onResume branch on
		// the same test later, so the two modes stay consistent.
		if (pkgNameOrPath == null) {
			softEntity = (SoftEntity) intent.getSerializableExtra("app");
			uploadInfo();
		} else {

			isApp = intent.getBooleanExtra("isApp", true);
			fromNotification = intent.getBooleanExtra("fromNotification",
					false);
			tag = intent.getStringExtra("tag");
			// Defaults to -1 when the launching Intent has no "id" extra.
			itemId = intent.getIntExtra("id", -1);

			final SoftwareManagerApi softWareModel = new SoftwareManagerApi(
					this, getApplicationContext());
			if (isApp) {
				try {
					// If the package can't be found, the exception is only printed and softEntity
					// stays null. onResume then finishes the activity, because the package is not
					// installed.
					softWareModel.loadSoftEntity(softWareModel.packageManager,
							softWareModel.packageManager.getPackageInfo(pkgNameOrPath, PackageManager.GET_META_DATA),
							true, true);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				// Parse the apk file and use its modification date as the install time
				SoftEntity entity = SoftwareManagerApi.parseApkFile(softWareModel.context,
						softWareModel.packageManager, pkgNameOrPath, softWareModel.resources);
				Date date = new Date(new File(pkgNameOrPath).lastModified());
				entity.setInstallTime(SimpleDateFormat.getDateInstance().format(date));
				// Hands the parsed entity to the model's callback. show2, which this activity
				// implements, stores it and uploads it.
				softWareModel.callback.show2(entity);
			}

			// In apk-file mode the left button deletes the file instead of uninstalling, so its
			// label changes to match.
			if (!isApp) {
				leftButton.setText(R.string.delete);
			}
		}

		leftButton.setOnClickListener(this);
		middleButton.setOnClickListener(this);
		appDetailTabLayout.setOnClickListener(this);
		// Must follow setOnClickListener, because setting a click listener makes a View clickable.
		// Reversing the order would leave both tabs clickable.
		appDetailTabLayout.setClickable(false);
		privacyTabLayout.setOnClickListener(this);
		privacyTabLayout.setClickable(false);

		titleBar.setOnTitleClickListener(new TitleBarFinishListener(this));

		buttonLayout.setBackgroundColor(Color.WHITE);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_left:
				// Three cases. In entity mode, SoftUninstaller uninstalls by entity. For an
				// installed package, it starts an uninstall by package name. For an apk file, the
				// file is deleted.
				if (TextUtils.isEmpty(pkgNameOrPath)) {
					SoftUninstaller.uninstall(getApplicationContext(), softEntity);

				} else {
					if (isApp) {

						SoftUninstaller.startUninstallIntent(getApplicationContext(),
								pkgNameOrPath);

					} else {
						File file = new File(pkgNameOrPath);
						String tipsText = "";
						if (file.exists()) {
							// Only a successful delete posts an event carrying the path on the
							// EventBus and closes the screen. A failed delete or a missing file
							// leaves the screen open with a toast.
							if (file.delete()) {

								Event event = new Event("antivirus_data_notify", true,
										pkgNameOrPath);
								EventBus.getInstance().post(event);

								tipsText = "删除Apk文件成功";
								Toast.makeText(AppInfoActivity.this, tipsText,
										Toast.LENGTH_SHORT).show();
								finish();
								return;
							}
							tipsText = "删除Apk文件失败";
						} else {

							tipsText = "Apk文件不存在";
						}
						Toast.makeText(AppInfoActivity.this, tipsText, Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
			case R.id.btn_middle:
				Intent reportAppIntent = new Intent(this, ReportAppActivity.class);
				// The key "softentity" must match the one ReportAppActivity reads in onCreate.
				reportAppIntent.putExtra("softentity", softEntity);
				startActivity(reportAppIntent);
				break;

			case R.id.app_detail_tab_llyt:
				viewPager.setCurrentItem(0);
				break;

			case R.id.privacy_detail_tab_llyt:
				viewPager.setCurrentItem(1);
				break;
		}
	}

	// Callback
	@Override
	public final void show2(SoftEntity softEntity) {
		// Entry point used by the apk-file path in onCreate. It sets the entity and then reports
		// it, just like the entity-extra mode does.
		this.softEntity = softEntity;
		uploadInfo();
	}

	@Override
	public final void clear() {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		switch (index) {
			case 0:

				appDetailTabText.setTextColor(getResources().getColor(
						R.color.text_focused_color));
				privacyDetailTabText.setTextColor(getResources().getColor(
						R.color.text_unfocused_color));

				// Relies on privacyFragment, which initPages creates together with the pager
				// adapter. With an empty permission list, the button strip is white on the detail
				// page and takes the background color on the privacy page.
				if (privacyFragment.permissions.size() == 0) {
					buttonLayout.setBackgroundColor(Color.WHITE);
				}
				break;
			case 1:

				privacyDetailTabText.setTextColor(getResources().getColor(
						R.color.text_focused_color));
				appDetailTabText.setTextColor(getResources().getColor(
						R.color.text_unfocused_color));

				if (privacyFragment.permissions.size() == 0) {
					buttonLayout
					.setBackgroundColor(getResources().getColor(
							R.color.background));
				}
				break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// In path mode only installed packages are checked, so an apk-file screen stays open. In
		// entity mode the entity's packageName is checked.
		if (pkgNameOrPath != null) {
			if (isApp && !SoftUninstaller.isInstalled(getApplicationContext(), pkgNameOrPath)) {
				finish();
			}
		} else {
			if (!SoftUninstaller.isInstalled(getApplicationContext(), softEntity.packageName)) {
				finish();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		LogUtil.error("onDestroy Activty");

	}

}
