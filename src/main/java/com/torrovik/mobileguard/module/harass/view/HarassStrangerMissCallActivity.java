/*
 * Popup shown for a missed call from a stranger. It reads the number and call duration from the
 * launching intent, shows them, and offers buttons to open the dialer, add the number to the
 * blacklist, or just close. onCreate also sends a phone query for the number. On success the
 * parsed record set is used; on failure the locally stored reason counts are used instead. Either
 * set drives a repeating MissCallDanmakuTask on a Timer. The timer is replaced before each
 * scheduling and cancelled in onDestroy. The danmaku view is paused and resumed with the activity
 * and released on back or destroy.
 */
package com.torrovik.mobileguard.module.harass.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.module.harass.entity.BlackListEntity;

import java.util.Set;
import java.util.Timer;

import org.json.JSONException;

import unnamed.BlackListDao;
import unnamed.ClientInfoSender;
import unnamed.HarassSettings;
import unnamed.JsonResponseHandler;
import unnamed.LogUtil;
import unnamed.MissCallDanmakuTask;
import unnamed.NumberRemarkDao;
import unnamed.PhoneRegionLookup;
import unnamed.ResponseParser;
import unnamed.adz;
import unnamed.BaseDanmaku;
import unnamed.DanmakuContext;
import unnamed.BaseDanmakuParser;

/**
 * 陌生人骚扰标记弹窗
 */
public class HarassStrangerMissCallActivity extends BaseActivity
		implements View.OnClickListener {

	private String number;
	private String durationText;
	/**
	 * Call duration in milliseconds, from the intent's "duration" extra.
	 */
	private long duration;

	private Button lookButton;
	private Button addBlackButton;
	private Button knowButton;

	private TextView numberView;
	private TextView durationView;
	private CheckBox noAlertCheckBox;

	private BlackListDao blackListDao;
	private PhoneRegionLookup attributionLookup;
	private HarassSettings settings;

	/**
	 * Public so that DanmakuReadyHandler and showMarkedDanmaku can use them; the view may be null,
	 * which the methods below check.
	 */
	public adz danmakuView;
	public DanmakuContext danmakuContext;
	public BaseDanmakuParser danmakuConfig;

	/**
	 * Timer period in milliseconds; replaced by 300 ms per record whenever records arrive.
	 */
	long scheduleDelay = 3000;
	Timer timer = new Timer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_harass_stranger_miss_call);

		settings = HarassSettings.getInstance(this);
		blackListDao = BlackListDao.getInstance(this);
		attributionLookup = PhoneRegionLookup.getInstance(this);

		Intent intent = getIntent();
		this.number = intent.getStringExtra("number");
		// A missing extra gives 0, which is shown as 00:00:00.
		this.duration = intent.getLongExtra("duration", 0L);

		// 把通话时长转化成XX:XX:XX 格式
		long h = duration % 86400000L / 3600000L;
		// The hour count is taken modulo one day, so a duration of 25 hours shows as 01.
		long m = duration % 3600000L / 60000L;
		long s = duration % 60000L / 1000L;
		// Each part is padded to two digits. For example, 3,725,000 ms gives h=1, m=2 and s=5,
		// which becomes "01:02:05".
		String sh = h == 0 ? "00:" : (h < 10 ? "0" + h + ":" : h + ":");
		String sm = m == 0 ? "00:" : (m < 10 ? "0" + m + ":" : m + ":");
		String ss = s == 0 ? "00" : (s < 10 ? "0" + s : s + "");
		this.durationText = sh + sm + ss;

		lookButton = (Button) findViewById(R.id.bt_look);
		addBlackButton = (Button) findViewById(R.id.bt_add_black);
		knowButton = (Button) findViewById(R.id.bt_i_know);

		numberView = (TextView) findViewById(R.id.tv_number);
		durationView = (TextView) findViewById(R.id.tv_duration);
		noAlertCheckBox = (CheckBox) findViewById(R.id.cb_no_alert);

		lookButton.setOnClickListener(this);
		addBlackButton.setOnClickListener(this);
		knowButton.setOnClickListener(this);
		noAlertCheckBox.setOnClickListener(this);

		numberView.setText(this.number);
		durationView.setText(this.durationText);

		// Local copy used by the anonymous handler's fallback lookup and passed as the query
		// argument.
		final String number = this.number;

		// 查询该号码的标记记录
		ClientInfoSender.getInstance(this).sendPhoneQuery(new JsonResponseHandler() {
			@Override
			public void onSuccess(String result) {
				LogUtil.debug("Harass", "获取标记记录成功");
				// The reply can arrive after the screen is gone; a Timer created then would never
				// be cancelled, because onDestroy has already run.
				if (HarassStrangerMissCallActivity.this.isDestroyed()) {
					return;
				}
				try {
					Set detailSet = ResponseParser.parseDetailSet(result);

					// A cancelled java.util.Timer cannot schedule again, so the old timer is
					// cancelled and a fresh one is built before scheduling.
					timer.cancel();
					timer = new Timer();
					if (detailSet.size() > 0) {
						// For example, 5 records give a 1500 ms period, with the first run
						// immediately (delay 0). An empty set schedules nothing.
						scheduleDelay = detailSet.size()*300; // 设置循环发射弹幕的间隔时间，根据弹幕数量计算
						timer.schedule(new MissCallDanmakuTask(HarassStrangerMissCallActivity.this,
								detailSet), 0, scheduleDelay);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that fails to parse falls back to the local records through the same
					// path as a failed request.
					onFailure(e);
				}
			}


			// 请求失败时，本地有记录就显示
			@Override
			public void onFailure(Throwable throwable) {
				LogUtil.debug("Harass", "获取标记记录失败"+throwable.toString());
				if (HarassStrangerMissCallActivity.this.isDestroyed()) {
					return;
				}

				// The fallback reads the locally stored reason counts for this number.
				Set detailSet = NumberRemarkDao.getInstance(HarassStrangerMissCallActivity.this)
						.getReasonCounts(number);

				timer.cancel();
				timer = new Timer();
				if (detailSet.size() > 0) {
					scheduleDelay = detailSet.size()*300; // 设置循环发射弹幕的间隔时间，根据弹幕数量计算
					timer.schedule(new MissCallDanmakuTask(HarassStrangerMissCallActivity.this,
							detailSet), 0, scheduleDelay);
				}
			}
		}, number);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Does nothing itself; it falls through to finish below.
		case R.id.bt_i_know:
			break;
		// A checked box turns miss-call alerts off. The return keeps the popup open, unlike the
		// buttons.
		case R.id.cb_no_alert:
			if (noAlertCheckBox.isChecked()) {
				HarassSettings.setMissCall(false);
			} else {
				HarassSettings.setMissCall(true);
			}
			return;
		case R.id.bt_look:
			Intent intent = new Intent();
			// ACTION_CALL_BUTTON opens the dialer rather than placing a call.
			intent.setAction(Intent.ACTION_CALL_BUTTON);
			startActivity(intent);
			break;
		case R.id.bt_add_black:
			// The blacklist entry stores the number, its looked-up region and the current time.
			BlackListEntity entity = new BlackListEntity();
			entity.setPhoneNumber(number);
			entity.setAttribution(attributionLookup.getLocation(number));
			entity.setDateTime(System.currentTimeMillis());
			blackListDao.save(entity);
			Toast.makeText(this,
						   number + getString(R.string.harass_add_black_success_toast),
						   Toast.LENGTH_LONG).show();
			break;

		}

		// Every button case ends here, so the popup closes after its action.
		this.finish();
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only a view that is prepared and was paused in onPause.
        if(danmakuView != null && danmakuView.isPrepared()  && danmakuView.isPaused()){
            danmakuView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(danmakuView!= null && danmakuView.isPrepared()){
            danmakuView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further scheduled tasks. Nulling the view makes the null checks in
        // onResume, onPause and showMarkedDanmaku skip it afterwards.
        timer.cancel();
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
    }


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Releases the view as soon as back is pressed. The null check in onDestroy then prevents
		// a second release.
		if (danmakuView != null) {
			danmakuView.release();
			danmakuView = null;
		}
	}

	/**
	 * Adds one live danmaku whose text is "被标记", then remarks[0] and remarks[1], then "次".
	 */
	public static void showMarkedDanmaku(HarassStrangerMissCallActivity activity, Object[] remarks){
		try {
			// 创建弹幕
			BaseDanmaku danmakuText = activity.danmakuContext.danmakuFactory.createDanmaku();
			// Returns silently if the factory gives no item, the view has been released, or either
			// remark is missing.
			if(danmakuText==null || activity.danmakuView == null || remarks[0] == null || remarks[1] == null){
				return;
			}

			danmakuText.text = "被标记"+remarks[0].toString()+remarks[1].toString()+"次";  // 弹幕正文
			danmakuText.padding = 5;
			danmakuText.priority = 0;
			danmakuText.isLive = true;
			// The item is scheduled 500 ms after the view's current time.
			danmakuText.time = activity.danmakuView.getCurrentTime()+500; // 弹幕出现的时间
			// For example, a display density of 2.0 gives (2.0 - 0.6) * 25 = 35.
			danmakuText.textSize = (activity.danmakuConfig.getDisplayer().getDensity() - 0.6f) * 25; // 字体大小，弹幕比例
			danmakuText.textColor = activity.getResources().getColor(R.color.danmu_scroll_text_color);
			activity.danmakuView.addDanmaku(danmakuText);  // 发射弹幕
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

}
