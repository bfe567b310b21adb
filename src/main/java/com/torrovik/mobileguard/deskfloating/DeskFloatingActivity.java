/*
 * Memory-boost window that can show over the lock screen. onCreate builds the views, a still
 * water-wave gauge and a ProcessScanner, then starts a scan that reports to an OptimizeRunnable.
 * onResume fills in available memory, the item count and the usage percent. The clear area hands
 * itemList to TaskExecutor with a ClearCallbackImpl, either on a tap or when a new intent carries
 * fromNotify. Scan results, percentages and the handler sit in private fields exposed through
 * static accessors that take the activity as a parameter. recordAccelerate updates the first
 * accelerate record found for today or inserts a new one.
 */
package com.torrovik.mobileguard.deskfloating;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.SecurityApplication;
import com.torrovik.mobileguard.harass.HarassFastReportActivity;
import com.torrovik.mobileguard.harass.HarassMainActivity;
import com.torrovik.mobileguard.protect.dal.AccelerateRecordDal;
import com.torrovik.mobileguard.protect.entity.AccelerateRecordEntry;
import com.torrovik.mobileguard.safereport.SafeReportMainActivity;
import com.torrovik.mobileguard.traffic.TrafficWarmActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.BallRunnable;
import unnamed.ClearCallback;
import unnamed.ClearCallbackImpl;
import unnamed.DateUtils;
import unnamed.DeskFloatingHandler;
import unnamed.LogUtil;
import unnamed.MemoryUtil;
import unnamed.OptimizeRunnable;
import unnamed.ProcessItem;
import unnamed.ProcessScanner;
import unnamed.TaskExecutor;
import unnamed.WaterWaveView;

/**
 * 一键加速窗口
 */
@SuppressLint("HandlerLeak")
public class DeskFloatingActivity extends Activity implements View.OnClickListener {
    /**
     * Static, so its value is shared by all instances; onResume sets it to true.
     */
    public static boolean resumed = false;

    /**
     * usedRomText 1.30G
     * clearProgressText 85个
     * romUsageText 76
     * 0 to 100
     */
    public TextView usedRomText, clearProgressText, romUsageText;

    /**
     * 水波纹
     */
    LinearLayout waterLine;
    private WaterWaveView waterWaveView;

    /**
     * 点击清理
     */
    public TextView clickClearText;
    public LinearLayout clickClearLayout;//点击清理布局
    ImageView closeImage;//关闭图标

    /**
     * 快速举报，骚扰拦截，流量，安全报告入口
     */
    private TextView speedReportText, harassCoinText, trafficCoinText,
            rubbishClearText;

    /**
     * Shown in clearProgressText as N followed by 个 on each onResume; it is set from outside
     * through setItemCount.
     */
    private int itemCount = 0;

    private ProcessScanner optimizer;

    /**
     * 进程应用列表
     */
    private List<ProcessItem> itemList;

    /**
     * 选择的进程应用
     */
    private List<ProcessItem> selectedList;
    /**
     * percent is set only through setPercent; memoryPercent is recomputed on every onResume and
     * drives the water level.
     */
    private float percent, memoryPercent;
    private boolean fromNotify;
    public static float density;
    public long lastTime = 0;

    /**
     * 开始扫描
     */
    private void IntoStratOptimize() {
        // Scan results come back through optimizeListener, which was built with this activity.
        optimizer.start(optimizeListener);
    }

    /**
     * 进程应用清理
     * 已选中总数
     */
    private int itemTotal;

    /**
     * 进程应用扫描监听
     */
    BallRunnable optimizeListener = new OptimizeRunnable(this);

    public ClearCallback clearListener = new ClearCallbackImpl(this);

    private void initview() {
        clickClearText = (TextView) findViewById(R.id.tv_click_clear);
        waterLine = (LinearLayout) findViewById(R.id.ll_water_floating_line);
        clickClearLayout = (LinearLayout) findViewById(R.id.ll_floating_ckick_clear);
        usedRomText = (TextView) findViewById(R.id.tv_can_used_rom_float);
        clearProgressText = (TextView) findViewById(R.id.tv_can_clear_progress);
        romUsageText = (TextView) findViewById(R.id.tv_use_rom);

        // 关闭图标
        closeImage = (ImageView) findViewById(R.id.iv_close_floating);

        // 快速举报，骚扰拦截，流量，安全报告入口
        speedReportText = (TextView) findViewById(R.id.tv_speed_report_float);
        harassCoinText = (TextView) findViewById(R.id.tv_harass_cion_float);
        trafficCoinText = (TextView) findViewById(R.id.tv_traffic_cion_float);
        rubbishClearText = (TextView) findViewById(R.id.tv_rubbish_clear_float);

        speedReportText.setOnClickListener(this);
        harassCoinText.setOnClickListener(this);
        trafficCoinText.setOnClickListener(this);
        rubbishClearText.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        clickClearLayout.setOnClickListener(this);
    }

    public static List getItemList(DeskFloatingActivity activity) {
        return activity.itemList;
    }

    public static void setPercent(DeskFloatingActivity activity, float percent) {
        activity.percent = percent;
    }

    public static void setItemCount(DeskFloatingActivity activity, int itemCount) {
        activity.itemCount = itemCount;
    }

    public static void setItemList(DeskFloatingActivity activity, List itemList) {
        activity.itemList = itemList;
    }

    public static int getItemCount(DeskFloatingActivity activity) {
        return activity.itemCount;
    }

    public static void setSelectedList(DeskFloatingActivity activity,
                                       List selectedList) {
        activity.selectedList = selectedList;
    }

    public static boolean isFromNotify(DeskFloatingActivity activity) {
        return activity.fromNotify;
    }

    public static float getPercent(DeskFloatingActivity activity) {
        return activity.percent;
    }

    public static float getMemoryPercent(DeskFloatingActivity activity) {
        return activity.memoryPercent;
    }

    public static WaterWaveView getWaterWaveView(DeskFloatingActivity activity) {
        return activity.waterWaveView;
    }

    public static Handler getHandler(DeskFloatingActivity activity) {
        return activity.handler;
    }

    public static int getItemTotal(DeskFloatingActivity activity) {
        return activity.itemTotal;
    }

    /**
     * Field initializers run in declaration order, so optimizeListener and clearListener are
     * constructed with this activity before this handler is assigned; getHandler returns null
     * until construction has passed this line.
     */
    private Handler handler = new DeskFloatingHandler(this);

    /**
     * Takes the memory figure from before clearing, turns it into a whole percent of
     * MemoryUtil.getTotalMemory, and stores it in today's record.
     */
    public final void recordAccelerate(float beforUsage) {
        List<AccelerateRecordEntry> datas = new ArrayList<AccelerateRecordEntry>();

        long currenttime = System.currentTimeMillis(); // 当前系统时间

        long dayMills = DateUtils.getDayStart(currenttime).getTimeInMillis(); // 获取当前天的开始时间

        long todayMills = currenttime - dayMills; // 获取当前时间与当天开始的时间差

        getApplicationContext();
        // 总内存
        long total = MemoryUtil.getTotalMemory();

        // Divides by 1024 twice, then takes a percent of total. Example: a beforUsage of 524288000
        // gives 500; with a total of 2000 that is 25.0, which DecimalFormat with pattern 0 formats
        // as 25.
        float beforavaliable = beforUsage / 1024 / 1024;

        // 获取清理百分比
        float persent = beforavaliable * 100 / total;
        DecimalFormat df = new DecimalFormat("0"); // 格式化decimal数字
        // DecimalFormat rounds HALF_EVEN by default, so 24.5 becomes 24 and 24.6 becomes 25. If
        // total is 0, the quotient is infinite or NaN, whose formatted text Integer.valueOf cannot
        // parse, so it throws NumberFormatException.
        int pert = Integer.valueOf(df.format(persent));

        // currenttime minus todayMills equals dayMills, so the lookup spans from the start of
        // today up to now.
        datas = AccelerateRecordDal.getInstance(this.getApplicationContext())
                .getByInterval(currenttime - todayMills, currenttime);

        // Only the first record of today is updated: count goes up by one while its timestamp and
        // acceleratePercentage keep their first values, so pert is used only when a new day's
        // record is inserted.
        if (datas.size() > 0) {
            AccelerateRecordEntry entity = datas.get(0);
            // 如果在同一天内，就累加
            entity.count++;
            AccelerateRecordDal.getInstance(getApplicationContext()).update(
                    entity);
        } else {
            // 如果是新的一天，则重新插入记录
            AccelerateRecordEntry entity = new AccelerateRecordEntry();
            entity.timestamp = new Date().getTime();
            entity.acceleratePercentage = pert;
            entity.count = 1;
            AccelerateRecordDal.getInstance(getApplicationContext()).insert(
                    entity);

        }

    }

    /**
     * Close and each shortcut fall through to finish() after the switch. The clear area returns
     * early, so the window stays open while clearing, and unknown ids also return without
     * finishing.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_close_floating:
                break;
            case R.id.ll_floating_ckick_clear:
                // itemList is whatever setItemList last stored; until the scan has set it, the
                // field is still null.
                TaskExecutor.get().startClear(getApplicationContext(), clearListener,
                        itemList, SecurityApplication.pendingId);
                return;
            case R.id.tv_speed_report_float:
                intent = new Intent(DeskFloatingActivity.this,
                        HarassFastReportActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_harass_cion_float:
                intent = new Intent(DeskFloatingActivity.this,
                        HarassMainActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_traffic_cion_float:
                intent = new Intent(DeskFloatingActivity.this,
                        TrafficWarmActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_rubbish_clear_float:
                intent = new Intent(DeskFloatingActivity.this,
                        SafeReportMainActivity.class);
                startActivity(intent);
                break;
            default:
                return;

        }
        finish();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the window appear over the keyguard, turn the screen on, keep it on and
        // dismiss the keyguard.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_deskfloating);
        optimizer = new ProcessScanner(getApplicationContext());
        waterWaveView = new WaterWaveView(getApplicationContext());

        initview();
        // In onCreate, fromNotify only changes the button text; onCreate never calls startClear
        // itself, and isFromNotify exposes the flag to other classes.
        fromNotify = this.getIntent().getBooleanExtra("fromNotify", false);
        LogUtil.init();
        if (fromNotify) {
            clickClearText.setText("正在清理");
        } else {
            clickClearText.setText("点击清理");
        }

        waterWaveView.setColors(0xffb4cfa5, 0xffb4cfa5, 0xffb4cfa5);
        // Zero amplitude and speed keep the wave still; its level is set in onResume.
        waterWaveView.setAmplitude(0f);
        waterWaveView.setSpeed(0f);
        // The wave view is created in code and added into waterLine rather than declared in the
        // layout.
        waterLine.addView(waterWaveView);
        IntoStratOptimize();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike onCreate, a new intent with fromNotify true starts clearing at once with the
        // current itemList; a false value only updates the flag.
        fromNotify = intent.getBooleanExtra("fromNotify", false);
        if (fromNotify) {
            clickClearText.setText("正在清理");
            TaskExecutor.get().startClear(getApplicationContext(), clearListener,
                    itemList, SecurityApplication.pendingId);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // 可用内存
        long availableMemory = MemoryUtil.getAvailableMemory(getApplicationContext()) * 1024L * 1024L;

        resumed = true;
        // formatFileSize expects bytes, hence the 1024 times 1024 long scaling above; for example,
        // 1331 becomes 1395654656 bytes.
        String usedrom = Formatter.formatFileSize(this, availableMemory);
        this.usedRomText.setText(usedrom);
        this.clearProgressText.setText(itemCount + "个");

        // A non-zero MemoryFloatingView.ballOffsetX is taken as the percent; 0 falls back to
        // MemoryUtil.getMemoryPercent.
        if (MemoryFloatingView.ballOffsetX == 0) {
            memoryPercent = MemoryUtil.getMemoryPercent(this);
        } else {
            memoryPercent = MemoryFloatingView.ballOffsetX;

        }
        // Converts the percent into a fraction for the wave, so 76 gives 0.76.
        float level = memoryPercent / 100;
        waterWaveView.setWaterLevel(level);
        // Makes the same choice for the displayed number; in the MemoryUtil case the percent is
        // fetched a second time rather than reusing memoryPercent.
        if (MemoryFloatingView.ballOffsetX == 0) {
            romUsageText.setText("" + MemoryUtil.getMemoryPercent(this));
        } else {

            romUsageText.setText(MemoryFloatingView.ballOffsetX + "");
        }
        // Re-enables the clear area each time the window resumes.
        this.clickClearLayout.setClickable(true);
    }
}
