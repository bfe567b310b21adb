/*
 * Lists plugin tools in one of two modes, chosen by the integer "type" intent extra: mode 1 shows
 * enabled plugins and mode 2 shows disabled ones. onCreate fetches the list from the shared
 * PluginManager and binds it to a ToolsAdapter. onResume then refills that same list object in
 * place, so the adapter sees fresh data whenever the screen returns. Taps pass a fast-click guard.
 * An enabled plugin may first offer an update dialog, and launchPlugin then records a statistic
 * and starts it. A disabled plugin is activated by label through launchPluginByName.
 */
package com.torrovik.mobileguard.home;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.components.TitleBar.TitleClickListener;
import com.torrovik.plugin.dynamicload.IPlugin;
import com.torrovik.plugin.dynamicload.internal.DLPluginPackage;

import java.util.List;

import unnamed.AppManager;
import unnamed.AppSettings;
import unnamed.PluginItem;
import unnamed.PluginManager;
import unnamed.PluginManagerHolder;
import unnamed.StatsReporter;
import unnamed.ToolsAdapter;
import unnamed.UiUtils;

public class ShowPluginActivity extends BaseActivity implements AdapterView.OnItemClickListener, TitleClickListener {
	private PluginManager pluginManager;
	/**
	 * Display mode taken from the intent: 1 for enabled plugins, 2 for disabled ones; onItemClick
	 * and onResume branch on it again.
	 */
	private int type;
	private TitleBar titleBar;
	private ToolsAdapter adapter;
	private ListView listView;
	private AppSettings config;
	/**
	 * The same list instance the adapter was built with; onResume mutates it rather than replacing
	 * it, so the adapter keeps showing this object.
	 */
	private List<PluginItem> plugins;
	private RelativeLayout noContentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_plugin);

		listView = (ListView) findViewById(R.id.utility_tools_lv);
		titleBar = (TitleBar) findViewById(R.id.utility_tools_tb);
		noContentLayout = (RelativeLayout) findViewById(R.id.utility_tools_no_content_bg);

		// A missing extra falls back to 1, the enabled-plugins mode.
		type = getIntent().getIntExtra("type", 1);
		config = AppSettings.getInstance(getApplicationContext());

		pluginManager = PluginManagerHolder.getInstance();

		if (type == 1) {
			titleBar.setTitleText(R.string.utility_tools);
			plugins = pluginManager.getEnabledPlugins();
			// The last ToolsAdapter argument is true here and false in the disabled-plugins
			// branch; that is the only difference in how the two adapters are built.
			adapter = new ToolsAdapter(this, null, plugins, true);
		} else if (type == 2) {
			titleBar.setTitleText(R.string.add_more_tools);
			plugins = pluginManager.getDisabledPlugins();
			adapter = new ToolsAdapter(this, null, plugins, false);
		}

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		titleBar.setOnTitleClickListener(this);

		// Shows the no-content background when the fetched list is empty and hides it otherwise.
		updateEmptyView();
	}

	private void updateEmptyView() {
		if (plugins.size() == 0) {
			noContentLayout.setVisibility(View.VISIBLE);
		} else {
			noContentLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRightClicked(View v, View more) {
	}

	@Override
	public void onRight2Clicked(View v, View more) {

	}

	@Override
	public void onLeftClicked(View v, View more) {
		finish();
	}

	/**
	 * Routes a tap by mode; in both modes a tap that UiUtils.isFastClick() reports as too quick
	 * does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, final long id) {
		if (type == 1) {
			if (!UiUtils.isFastClick()) {
				final PluginItem item = adapter.getItemAt(position);
				// A plugin flagged needsUpdate gets a dialog first: the left button dismisses it
				// and calls item.load, and the middle button dismisses it and launches the plugin
				// as it is through launchPlugin. Without the flag the plugin launches directly.
				if (item.needsUpdate) {
					final DialogFactory factory = new DialogFactory(this);
					factory.setTitle(R.string.cmcc_warm);
					factory.setMsg("插件有更新，确定需要更新插件吗？");
					factory.setButtonText(R.id.btn_left, "确定");
					factory.setButtonText(R.id.btn_middle, "取消");
					factory.setButtonOnClickListener(R.id.btn_left, new View.OnClickListener() {

						@Override
						public final void onClick(View v) {
							factory.dismiss();
							item.load(ShowPluginActivity.this);
						}
					});
					factory.setButtonOnClickListener(R.id.btn_middle, new View.OnClickListener() {

						@Override
						public final void onClick(View v) {
							factory.dismiss();
							launchPlugin(item);
						}
					});
					factory.show();
				} else {
					launchPlugin(item);
				}
			}
		} else if (type == 2) {
			if (!UiUtils.isFastClick()) {
				// Disabled plugins skip the statistics and the update check; the label is looked
				// up again through the global manager.
				launchPluginByName(String.valueOf(adapter.getItemAt(position).getLabel()));
			}
		}
	}

	/**
	 * Dispatches on the item's label. One label activates a fixed entry activity inside the item's
	 * DLPluginPackage. Another starts an activity in a separate package by explicit component.
	 * Every other label records a statistic if it matches one of five known labels, then goes
	 * through launchPluginByName.
	 */
	private void launchPlugin(PluginItem item) {
		// The returned instance is unused; the reporter is obtained with the application context
		// before any of the static record calls below.
		StatsReporter.getInstance(AppManager.getInstance().context);
		if (item.getLabel().equals("文件管理")) {
			StatsReporter.recordFileManager();
			IPlugin plugin = item.plugin;
			// If the item carries no plugin object, the tap records the statistic and nothing
			// else.
			if (plugin != null) {
				DLPluginPackage pluginPackage = (DLPluginPackage) plugin;
				pluginPackage.activate(ShowPluginActivity.this, "com.torrovik.privacyroom.filemanager.view.FileExplorerTabActivity");
			}
		} else if (item.getLabel().equals("手机防盗")) {
			StatsReporter.recordAntiSteal();
			Intent intent = new Intent();
			// NEW_TASK together with an explicit ComponentName targets an activity in another
			// package rather than one of this app's own.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ComponentName comp = new ComponentName("com.torrovik.mobile.phonesteal", "com.torrovik.mobile.phonesteal.view.PhoneStealPswdActivity");
			intent.setComponent(comp);
			intent.setAction("android.intent.action.phoneSteal");
			// The target receives the stored help number, password, on/off state and SIM value
			// from AppSettings as extras.
			intent.putExtra("from_main_app_number", config.getPhoneSecHelpPhone());
			intent.putExtra("from_main_app_password", config.getPhoneSecPassword());
			intent.putExtra("from_main_app_switch", config.isV5PhoneSecState());
			intent.putExtra("from_main_app_sim", config.getUpgradePhoneSecSim());
			startActivity(intent);
		} else {
			String item_name = item.getLabel().toString();
			if (item_name.equals("手电筒")) {
				StatsReporter.recordTorch();
			} else if (item_name.equals("来电闪光")) {
				StatsReporter.recordIncomingCallFlash();
			} else if (item_name.equals("游戏加速")) {
				StatsReporter.recordGameAccelerate();
			} else if (item_name.equals("安全扫码")) {
				StatsReporter.recordQrCode();
			} else if (item_name.equals("隐私保护")) {
				StatsReporter.recordPrivacyProtect();
			}
			launchPluginByName(String.valueOf(item.getLabel()));
		}
	}

	/**
	 * Resolves the label through the global manager and activates the match; a label with no match
	 * is silently ignored.
	 */
	private void launchPluginByName(String label) {
		PluginItem item = PluginManagerHolder.getInstance().findByLabel(label);
		if (item != null) {
			item.activate(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing and refilling the adapter's own list keeps it bound. Because onResume also runs
		// right after onCreate, the list is fetched twice on first display.
		plugins.clear();
		if (type == 1) {
			plugins.addAll(pluginManager.getEnabledPlugins());
		} else if (type == 2) {
			plugins.addAll(pluginManager.getDisabledPlugins());
		}

		adapter.notifyDataSetChanged();
		updateEmptyView();
	}

}
