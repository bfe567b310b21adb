/*
 * Builds a tools screen with a RAM donut and two storage donuts, a two-card plugin menu, and
 * shortcuts to file cleanup, a privacy space and an app lock. onCreateView computes the three
 * percentages and the capacity texts once, then wires the lists and click handlers. The donuts are
 * animated only when the local broadcast "more_action_view_show" arrives: each one steps up from
 * zero on its own Timer thread, which posts each step to the UI thread. Plugins are looked up by
 * label in the PluginManagerHolder catalog, and a system package receiver changes the "手机防盗"
 * plugin's state when a fixed package is installed or removed. Both receivers are registered in
 * onAttach and unregistered in onDetach.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.components.DonutProgress;
import com.torrovik.mobileguard.components.MultiCardMenu;
import com.torrovik.mobileguard.module.optimize.controller.OptimizeFileActivity;
import com.torrovik.mobileguard.module.privacyroom.PrivacyMainActivity;
import com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyGuardActivity;
import com.torrovik.mobileguard.module.privacyroom.guardview.PrivacyPicOpenActivity;
import com.torrovik.mobileguard.module.programlock.controller.ProLockTextLoginActivity;
import com.torrovik.mobileguard.module.programlock.controller.ProgramLockWelcomeActivity;
import com.torrovik.mobileguard.module.programlock.controller.ProgramLockedAppActivity;
import com.torrovik.mobileguard.module.programlock.controller.PromptDialogActivity;
import com.torrovik.mobileguard.module.programlock.service.ActivityChangedAccessibilityService;
import com.torrovik.mobileguard.module.programlock.service.WatchDogService;
import com.torrovik.mobileguard.plugin.flashRing.FlashRingActivity;
import com.torrovik.mobileguard.plugin.flashlight.FlashlightActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class MoreFunctionsFragment extends BackHandlingFragment implements View.OnClickListener {
  /**
   * Inflated view returned by onCreateView; every other view field is found inside it.
   */
  private View rootView;
  private ListView toolsList;
  ListView pluginList;
  View maskView;
  private LinearLayout privacyRoomLayout, appLockLayout, phoneClearLayout;

  private TextView ramText, sdText, romText, sdCapacityText;
  TextView pluginEmptyText;
  DonutProgress ramProgress, sdProgress, romProgress;
  private float smallDonutSize, bigDonutSize;
  /**
   * Percentages from 0 to 100, filled in by onCreateView and read by the animation timers in
   * moreReceiver. They must be set before that broadcast arrives.
   */
  int ramPercent, sdPercent, romPercent;
  private int maxProgress;
  /**
   * Snapshots of the catalog's enabled and disabled plugins, refreshed each time a card is
   * displayed.
   */
  List<PluginItem> cardItems;
  List<PluginItem> pluginItems;
  MultiCardMenu cardMenu;
  PluginManager pluginCatalog;

  private DataHelper lockState;
  AppSettings account;
  private StorageInfo storageInfo;
  private Activity activity;
  /**
   * Runs on the main thread. Any message sets the RAM donut's final score; moreReceiver sends one
   * 800 ms after the RAM animation reaches ramPercent.
   */
  Handler scoreHandler = new Handler() {
    @Override
    public final void handleMessage(Message msg) {
      super.handleMessage(msg);
      ramProgress.setFinalScore(ramPercent);
    }
  };

  /**
   * Handles the local "more_action_view_show" broadcast by resetting all three donuts to zero and
   * animating them back up.
   */
  private ReceiverHandler moreReceiver = new ReceiverHandler() {

    final String[] actions = {"more_action_view_show"};

    @Override
    public final String[] getActions() {
      return actions;
    }

    @Override
    public final void handleBroadcast(BroadcastReceiver receiver, Context context, Intent intent) {
      // Resetting to zero first means each timer counts upward from 0 to its target.
      ramProgress.setProgress(0);
      romProgress.setProgress(0);
      sdProgress.setProgress(0);
      // The host activity is captured once, so every tick posts to the same activity.
      final Activity hostActivity = getActivity();
      final Timer ramTimer = new Timer();
      // Starts after 600 ms and ticks every 30 ms. Views may only be touched on the UI thread, so
      // each tick is posted there. For example, with ramPercent 40 it takes 40 ticks (about 1.2 s)
      // before the timer cancels itself and schedules the final score.
      ramTimer.schedule(new TimerTask() {
        @Override
        public void run () {
          if (hostActivity != null) {
            hostActivity.runOnUiThread(new Runnable() {
              @Override
              public final void run() {
                // Stops on an exact match, so the donut can land precisely on the target because
                // it moves in steps of one.
                if (ramPercent == ramProgress.getProgress()) {
                  ramTimer.cancel();
                  scoreHandler.sendEmptyMessageDelayed(1, 800);
                } else {
                  ramProgress.setProgress((ramProgress.getProgress()) + 1);
                }
              }
            });
          }
        }
      }, 600, 30);

      final Timer sdTimer = new Timer();
      // Same stepping pattern as the RAM timer, with a 500 ms start delay; it cancels itself once
      // the progress equals the field it is compared with.
      sdTimer.schedule(new TimerTask() {
        @Override
        public void run() {
          if (hostActivity != null) {
            hostActivity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                if (romPercent == sdProgress.getProgress()) {
                  sdTimer.cancel();
                } else {
                  sdProgress.setProgress((sdProgress.getProgress()) + 1);
                }
              }
            });
          }
        }
      }, 500, 30);

      final Timer romTimer = new Timer();
      // Same stepping pattern again, with a 400 ms start. The staggered delays (400, 500, 600 ms)
      // start the three donuts one after another.
      romTimer.schedule(new TimerTask() {
        @Override
        public void run() {
          if (hostActivity != null) {
            hostActivity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                if (sdPercent == romProgress.getProgress()) {
                  romTimer.cancel();
                } else {
                  romProgress.setProgress((romProgress.getProgress()) + 1);
                }
              }

            });
          }
        }
      }, 400, 30);
    }
  };

  /**
   * Listens for system package added, replaced and removed broadcasts. It only changes the "手机防盗"
   * catalog entry, and only when the package matches the fixed name checked below.
   */
  private ReceiverHandler packageReceiver = new ReceiverHandler() {
    private final String[] actions = {Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REPLACED,
                                      Intent.ACTION_PACKAGE_REMOVED};

    @Override
    public final String[] getActions() {
      return actions;
    }

    @Override
    public final void handleBroadcast(BroadcastReceiver receiver, Context context, Intent intent) {
      // For package broadcasts, the data URI's scheme-specific part is the bare package name.
      final String packageName = intent.getData().getEncodedSchemeSpecificPart();
      String action = intent.getAction();
      PluginItem plugin = PluginManagerHolder.getInstance().findByLabel("手机防盗");
      if (Checks.isEmpty(packageName)) {
        return;
      }
      if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
        // 移除插件
        if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
          if ("com.torrovik.mobile.phonesteal".equals(packageName)) {
            LogUtil.debug("zhangsan", "***ACTION_PACKAGE_REMOVED*** -----------------");
            plugin.setEnabled(false);
            plugin.setUpdate(false);
            plugin.load();
          }
        }
      } else {
        // 加载插件
        if ("com.torrovik.mobile.phonesteal".equals(packageName)) {
          LogUtil.debug("zhangsan", "***ACTION_PACKAGE_ADDED*** -----------------");
          plugin.setEnabled(true);
          plugin.setUpdate(false);
          Toast.makeText(AppManager.getInstance().context, "插件加载成功！", Toast.LENGTH_SHORT).show();
        }
      }
    }
  };


  /**
   * Consumes the back press only while a card of the multi-card menu is open, closing that card.
   * Otherwise it returns false so the host can handle back normally.
   */
  @Override
  public final boolean handleBack() {
    if (this.cardMenu != null && this.cardMenu.isDisplaying()) {
      this.cardMenu.hide(this.cardMenu.getDisplayingCard());
      return true;
    }
    return false;
  }


  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // Registration here is paired with unregistration in onDetach, so broadcasts reach these
    // handlers only while the fragment is attached.
    ReceiverManagerHolder.getInstance().registerSystemReceiver(this.packageReceiver);
    ReceiverManagerHolder.getInstance().registerLocalReceiver(this.moreReceiver);
  }

  @Override
  public final void onClick(View view) {
    Intent intent;
    switch (view.getId()) {
      // Each shortcut first increments its own usage counter in StatsReporter.store, keyed by a
      // fixed string, before navigating.
      case R.id.ll_phone_clear:
        // 统计使用次数
        StatsReporter.getInstance(this.activity);
        StatsReporter.store.putInt("rom_clean", StatsReporter.store.getInt("rom_clean", 0) + 1);
        intent = new Intent();
        intent.setClass(getActivity(), OptimizeFileActivity.class);
        getActivity().startActivity(intent);
        break;
      case R.id.ll_privacy_room:
        StatsReporter.getInstance(this.activity);
        StatsReporter.store.putInt("privacy_space", StatsReporter.store.getInt("privacy_space", 0) + 1);
        // With no password set, the guard setup screen opens. Otherwise a login screen opens first
        // and is told through the "module" and "toClass" extras which screen to continue to.
        if (DataHelper.isPasswordSet()) {
          // Only password type 712 picks the picture-based login; any other type uses the text
          // login.
          if (DataHelper.getPasswordType() == 712) {
            intent = new Intent(getActivity(), PrivacyPicOpenActivity.class);
          } else {
            intent = new Intent(getActivity(), ProLockTextLoginActivity.class);
          }
          intent.putExtra("module", "privacy_space_module");
          intent.putExtra("toClass", PrivacyMainActivity.class.getSimpleName());
        } else {
          intent = new Intent(getActivity(), PrivacyGuardActivity.class);
        }
        startActivity(intent);
        break;
      case R.id.ll_app_lock:
        StatsReporter.getInstance(this.activity);
        StatsReporter.store.putInt("app_lock", StatsReporter.store.getInt("app_lock", 0) + 1);
        // On API level 10 and below this path does not need the accessibility service and instead
        // starts the WatchDogService initialisation.
        boolean isRooting = Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1;
        boolean accessibilityEnable = isAccessibilityServiceRunning();
        // Without a running accessibility service on newer systems, it opens the system
        // accessibility settings and then a prompt activity on top explaining what to enable. The
        // lock screens are not opened in this case.
        if (!accessibilityEnable && !isRooting) {
          startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
          intent = new Intent(this.activity, PromptDialogActivity.class);
          intent.putExtra("msg", R.string.enable_accessibility_prompt);
          startActivity(intent);
        } else {
          if (isRooting) {
            WatchDogService.startProLockInit(this.activity.getApplicationContext());
          }
          // The first visit goes to the welcome screen. Later visits go through a login chosen by
          // unlock style, where 18 selects the picture login, before the locked-app list.
          if (ProLockPrefs.isFirstInProgramLock()) {
            intent = new Intent(getActivity(), ProgramLockWelcomeActivity.class);
          } else {
            if (ProLockPrefs.getUnlockStyle() == 18) {
              intent = new Intent(getActivity(), PrivacyPicOpenActivity.class);
            } else {
              intent = new Intent(getActivity(), ProLockTextLoginActivity.class);
            }
            intent.putExtra("module", "program_lock_module");
            intent.putExtra("toClass", ProgramLockedAppActivity.class.getSimpleName());
          }
          this.activity.startActivity(intent);
        }
        break;
      // These tool buttons open catalog plugins by label through openPlugin, or launch local
      // activities directly.
      case R.id.tools_permission:
        openPlugin("Permission");
        break;
      case R.id.tools_flashLight:
        startActivity(new Intent(getActivity(), FlashlightActivity.class));
        break;
      case R.id.tools_qrcode:
        openPlugin("Qrcode");
        break;
      case R.id.tools_flashring:
        startActivity(new Intent(getActivity(), FlashRingActivity.class));
        break;
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The view is inflated before getActivity is cached because every later lookup depends on
    // rootView.
    rootView = inflater.inflate(R.layout.fragment_more_function_new, container, false);
    maskView = rootView.findViewById(R.id.adapter_view_color);

    this.activity = getActivity();
    this.account = AppSettings.getInstance(this.activity);
    this.lockState = new DataHelper();

    this.storageInfo = StorageInfo.getInstance();

    ramProgress = (DonutProgress) this.rootView.findViewById(R.id.donut_progress_ram);
    romProgress = (DonutProgress) this.rootView.findViewById(R.id.donut_progress_rom);
    sdProgress = (DonutProgress) this.rootView.findViewById(R.id.donut_progress_sd);
    ramText = (TextView) this.rootView.findViewById(R.id.tv_ram_canuse);
    romText = (TextView) this.rootView.findViewById(R.id.tv_rom_canuse);
    sdCapacityText = (TextView) this.rootView.findViewById(R.id.tv_sdk_canuse);
    sdText = (TextView) this.rootView.findViewById(R.id.tv_sd);
    pluginEmptyText = (TextView) this.rootView.findViewById(R.id.tv_has_noPlugin);
    toolsList = (ListView) this.rootView.findViewById(R.id.tools_listview);
    pluginList = (ListView) this.rootView.findViewById(R.id.add_plugin_listview);

    this.pluginCatalog = PluginManagerHolder.getInstance();

    // Both adapters receive fresh lists from the catalog rather than these fields. onDisplay later
    // replaces the adapter contents with re-read lists.
    this.cardItems = this.pluginCatalog.getEnabledPlugins();
    this.pluginItems = this.pluginCatalog.getDisabledPlugins();
    cardMenu = (MultiCardMenu) this.rootView.findViewById(R.id.multi_card_menu);
    final ToolsAdapter pluginAdapter = new ToolsAdapter(this.activity, this.cardMenu, this.pluginCatalog.getDisabledPlugins(), false);
    final ToolsAdapter toolsAdapter = new ToolsAdapter(this.activity, this.cardMenu, this.pluginCatalog.getEnabledPlugins(), true);

    // Keeps the menu state in step with the catalog: touching a card toggles the empty-state text,
    // displaying card 0 refreshes the enabled tools and any other card refreshes the disabled
    // plugins.
    this.cardMenu.setOnDisplayOrHideListener(new MultiCardMenu.OnDisplayOrHideListener() {

      @Override
      public final void onTouchCard(int position) {
        LogUtil.debug("zhangsan", "onTouchCard:" + position);
        // When there are no disabled plugins, the list is hidden and the "no plugin" text is shown
        // in its place.
        if (pluginCatalog.getDisabledPlugins().size() == 0) {
          pluginEmptyText.setVisibility(View.VISIBLE);
          pluginList.setVisibility(View.GONE);
        } else {
          pluginEmptyText.setVisibility(View.GONE);
          pluginList.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public final void onHide(int position) {
        LogUtil.debug("zhangsan", "onHide:" + position);
        // The mask is shown while cards are hidden and removed while one is displayed.
        maskView.setVisibility(View.VISIBLE);
      }

      @Override
      public final void onDisplay(int position) {
        LogUtil.debug("zhangsan", "onDisplay:" + position);
        maskView.setVisibility(View.GONE);
        if (position == 0) {
          cardItems = pluginCatalog.getEnabledPlugins();
          toolsAdapter.setItems(cardItems);
        } else {
          pluginItems = pluginCatalog.getDisabledPlugins();
          pluginAdapter.setItems(pluginItems);
        }
      }
    });

    this.toolsList.setAdapter(toolsAdapter);
    this.toolsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // isFastClick filters rapid repeat taps so a plugin is not opened twice.
        if (!UiUtils.isFastClick()) {
          cardMenu.hide(0);
          final PluginItem plugin = toolsAdapter.getItemAt(position);
          // When a plugin has an update, a dialog asks first. Confirming loads the plugin;
          // cancelling opens the current version through handleItem.
          if (plugin.needsUpdate) {
            final DialogFactory factory = new DialogFactory(getActivity());
            factory.setTitle(R.string.cmcc_warm);
            factory.setMsg("插件有更新，确定需要更新插件吗？");
            factory.setButtonText(R.id.btn_left, "确定");
            factory.setButtonText(R.id.btn_middle, "取消");
            factory.setButtonOnClickListener(R.id.btn_left, new View.OnClickListener() {
              @Override
              public final void onClick(View v) {
                factory.dismiss();
                plugin.load(getActivity());
              }
            });
            factory.setButtonOnClickListener(R.id.btn_middle, new View.OnClickListener() {
              @Override
              public final void onClick(View v) {
                factory.dismiss();
                handleItem(plugin);
              }
            });
            factory.show();
          } else {
            handleItem(plugin);
          }
        }
      }

      // Routes a tool by its label. "文件管理" activates the plugin at a named explorer activity.
      // "手机防盗" starts an external package's activity with the account's help number, password,
      // switch state and SIM passed as extras. Every other label records its own statistic, if it
      // has one, and opens through openPlugin.
      final void handleItem(PluginItem plugin) {
        StatsReporter.getInstance(AppManager.getInstance().context);
        if (plugin.getLabel().equals("文件管理")) {
          StatsReporter.recordFileManager();
          plugin.activate(getActivity(), "com.torrovik.privacyroom.filemanager.view.FileExplorerTabActivity");
        } else if (plugin.getLabel().equals("手机防盗")) {
          StatsReporter.recordAntiSteal();
          Intent intent = new Intent();
          // FLAG_ACTIVITY_NEW_TASK is set because the target activity belongs to another package.
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          ComponentName com = new ComponentName("com.torrovik.mobile.phonesteal",
              "com.torrovik.mobile.phonesteal.view.PhoneStealPswdActivity");
          intent.setComponent(com);
          intent.setAction("android.intent.action.phoneSteal");
          intent.putExtra("from_main_app_number", account.getPhoneSecHelpPhone());
          intent.putExtra("from_main_app_password", account.getPhoneSecPassword());
          intent.putExtra("from_main_app_switch", account.isV5PhoneSecState());
          intent.putExtra("from_main_app_sim", account.getUpgradePhoneSecSim());
          startActivity(intent);
        } else {
          String label = plugin.getLabel().toString();
          if (label.equals("手电筒")) {
            StatsReporter.recordTorch();
          } else if (label.equals("来电闪光")) {
            StatsReporter.recordIncomingCallFlash();
          } else if (label.equals("游戏加速")) {
            StatsReporter.recordGameAccelerate();
          } else if (label.equals("安全扫码")) {
            StatsReporter.recordQrCode();
          } else if (label.equals("隐私保护")) {
            StatsReporter.recordPrivacyProtect();
          }
          openPlugin(String.valueOf(plugin.getLabel()));
        }
      }
    });

    this.pluginList.setAdapter(pluginAdapter);
    // Items on the disabled-plugin card are opened by label as well, after card 1 is closed.
    this.pluginList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!UiUtils.isFastClick()) {
          cardMenu.hide(1);
          PluginItem plugin = pluginAdapter.getItemAt(position);
          openPlugin(String.valueOf(plugin.getLabel()));
        }
      }
    });

    String ram = ByteFormatter.formatBytes(StorageInfo.getAvailableMemory(getActivity()));
    long sdAvailableSpace = storageInfo.getAvailableSpace(StorageType.EXTERNAL);
    String sdk = ByteFormatter.formatBytes(sdAvailableSpace);
    long totalMemory = StorageInfo.getTotalMemory();
    // The division is done in long arithmetic before the cast, so the percentage is not truncated
    // to zero early. For example, 750 available against a total of 3000 gives 25. A total of zero
    // gives 0 instead of dividing by zero.
    ramPercent = totalMemory == 0 ? 0 : (int) (StorageInfo.getAvailableMemory(getActivity()) * 100 / totalMemory);
    StorageInfo storageInfo = this.storageInfo;
    getActivity();
    long externalAvailable = storageInfo.getAvailableSpace(StorageType.EXTERNAL);
    long externalTotalSpace = storageInfo.getTotalSpace(StorageType.EXTERNAL);
    // If either external value is zero, romPercent stays 0, which avoids a division by zero.
    if (externalAvailable == 0 || externalTotalSpace == 0) {
      romPercent = 0;
    } else {
      romPercent = (int) (externalAvailable * 100 / externalTotalSpace);
    }

    StorageInfo info = this.storageInfo;
    getActivity();
    sdPercent = (int) (info.getAvailableSpace(StorageType.INTERNAL) * 100 / info.getTotalSpace(StorageType.INTERNAL));

    // Finds a removable card path. The primary external storage path is removed from the list, and
    // the first remaining path, if any, becomes cardPath. If the list is null or empty, the
    // primary path is used instead.
    List<String> paths = StorageUtils.getAllStoragePaths();

    String cardPath = "";
    if (paths == null || paths.isEmpty()) {
      cardPath = Environment.getExternalStorageDirectory().getPath();
    } else {
      if (paths.size() > 0) {
        paths.remove(Environment.getExternalStorageDirectory().getPath());
      }
      if (paths.size() > 0) {
        cardPath = paths.get(0);
      }
    }

    // With no card path or no free external space, the SD donut switches to its no-card state and
    // romPercent is forced to 0.
    if (cardPath.equals("") || sdAvailableSpace == 0) {
      sdText.setVisibility(View.INVISIBLE);
      sdk = "无扩展SD卡";
      romPercent = 0;
      sdProgress.setNoSdCard();
    }

    long totalRomMemorySize = this.storageInfo.getAvailableSpace(StorageType.INTERNAL);
    String rom = ByteFormatter.formatBytes(totalRomMemorySize);
    ramText.setText(ram);
    romText.setText(rom);
    sdCapacityText.setText(sdk);

    // Donut sizes follow the screen width in four bands. For example, a width of 1080 falls into
    // the 721–1200 band and gives sizes 70 and 45.
    int screenWidth = DisplayUtils.getScreenWidth(getActivity());
    if (screenWidth <= 480) {
      bigDonutSize = 38f;
      smallDonutSize = 25f;
    } else if (screenWidth > 480 && screenWidth <= 720) {
      bigDonutSize = 45f;
      smallDonutSize = 30f;
    } else if (screenWidth > 720 && screenWidth <= 1200) {
      bigDonutSize = 70f;
      smallDonutSize = 45f;
    } else {
      bigDonutSize = 80f;
      smallDonutSize = 50f;
    }

    ramProgress.setRes(R.drawable.more_function_circle_big, bigDonutSize);
    romProgress.setRes(R.drawable.more_function_circle_small, smallDonutSize);
    sdProgress.setRes(R.drawable.more_function_circle_small, smallDonutSize);

    // maxProgress holds the largest of the three percentages.
    maxProgress = Math.max(ramPercent, sdPercent);
    maxProgress = Math.max(maxProgress, romPercent);

    // The three shortcut rows share this fragment's onClick and are told apart by view id.
    privacyRoomLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_privacy_room);
    privacyRoomLayout.setOnClickListener(this);
    appLockLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_app_lock);
    appLockLayout.setOnClickListener(this);
    phoneClearLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_phone_clear);
    phoneClearLayout.setOnClickListener(this);

    return this.rootView;
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
  }

  @Override
  public final void onDetach() {
    super.onDetach();
    // Mirrors onAttach, so the receivers do not keep a reference to a detached fragment.
    ReceiverManagerHolder.getInstance().unregisterSystemReceiver(this.packageReceiver);
    ReceiverManagerHolder.getInstance().unregisterLocalReceiver(this.moreReceiver);
  }

  @Override
  public final void onResume() {
    super.onResume();
  }

  @Override
  public final void onStop() {
    super.onStop();
  }

  /**
   * 打开插件
   */
  private void openPlugin(String label) {
    PluginItem plugin = PluginManagerHolder.getInstance().findByLabel(label);
    if (plugin != null) {
      plugin.activate(this.getActivity());
    }
  }

  /**
   * 判断无障碍服务是否开启
   * @param context 上下文对象
   * @return boolean
   */
  private static boolean isAccessibilityEnabled(Context context) {
    // Stays 0 when the ACCESSIBILITY_ENABLED setting is missing, so the method then reports false.
    int accessibilityEnabled = 0;
    // Entries in ENABLED_ACCESSIBILITY_SERVICES have the form package/fully.qualified.Class, so
    // this builds the exact entry to look for.
    final String service = context.getPackageName() + "/" + ActivityChangedAccessibilityService.class.getCanonicalName();
    try {
      accessibilityEnabled = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
      LogUtil.verbose("zhangsan", "accessibilityEnabled = " + accessibilityEnabled);
    } catch (Settings.SettingNotFoundException e) {
      LogUtil.error("zhangsan", "Error finding setting, default accessibility to not found: " + e.getMessage());
    }
    // The setting is a colon-separated list, for example "p/a.B:p/c.D". Each entry is compared
    // case-insensitively, and the first match returns true.
    TextUtils.SimpleStringSplitter stringColonSplitter = new TextUtils.SimpleStringSplitter(':');
    if (accessibilityEnabled == 1) {
      LogUtil.verbose("zhangsan", "***ACCESSIBILIY IS ENABLED*** -----------------");
      String settingValue = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
          Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
      if (settingValue != null) {
        stringColonSplitter.setString(settingValue);
        while (stringColonSplitter.hasNext()) {
          String accessabilityService = stringColonSplitter.next();
          LogUtil.verbose("zhangsan", "-------------- > accessabilityService :: " + accessabilityService);
          if (accessabilityService.equalsIgnoreCase(service)) {
            LogUtil.verbose("zhangsan", "We've found the correct setting - accessibility is switched on!");
            return true;
          }
        }
      }
    } else {
      LogUtil.verbose("zhangsan", "***ACCESSIBILIY IS DISABLED***");
    }
    return false;
  }

  /**
   * 如果当前的无障碍服务没开启，判断ActivityChangedAccessibilityService服务是否正在运行
   * @return boolean
   */
  private boolean isAccessibilityServiceRunning() {
    if (!isAccessibilityEnabled(this.activity)) {
      ActivityManager manager = (ActivityManager) this.activity.getSystemService(Context.ACTIVITY_SERVICE);
      for (ActivityManager.RunningServiceInfo service : manager
          .getRunningServices(Integer.MAX_VALUE)) {
        if (ActivityChangedAccessibilityService.class.getName()
            .equals(service.service.getClassName())) {
          return true;
        }
      }
      return false;
    } else {
      return true;
    }
  }
}
