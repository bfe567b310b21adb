package com.torrovik.mobileguard.module.harass.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.module.harass.entity.BlackListEntity;
import com.torrovik.mobileguard.module.harass.entity.NumberRemarkEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;

import org.json.JSONException;

import unnamed.BlackListDao;
import unnamed.CallCategory;
import unnamed.CallType;
import unnamed.ClientInfoSender;
import unnamed.Event;
import unnamed.EventBus;
import unnamed.HarassMarkPlayTask;
import unnamed.JsonResponseHandler;
import unnamed.LogUtil;
import unnamed.NumberRemarkDao;
import unnamed.PhoneRegionLookup;
import unnamed.ResponseParser;
import unnamed.adz;
import unnamed.BaseDanmaku;
import unnamed.DanmakuContext;
import unnamed.BaseDanmakuParser;

/**
 * 号码标记：给一个或多个号码选一个标记类型（诈骗、骚扰、快递送餐…，或在自定义标记里选一个），存入
 * number_remark 并上报。Extras: "number" (string list) and "from" (CallType code of the opener).
 * Opened by the quick-report list (from = QuickReport) it returns HarassMarkStranger with
 * "action" 1 when the numbers should also go to the black list, and that screen asks; opened
 * after a stranger's call it adds them to the black list itself. For one number it plays, as
 * danmaku, how often others marked it.
 */
public class HarassMarkActivity extends BaseActivity implements View.OnClickListener {

	private ArrayList<String> numbers;
	private int from;

	private RadioGroup typeGroup;
	private CheckBox addBlackCheckBox;

	public adz danmakuView;
	public DanmakuContext danmakuContext;
	public BaseDanmakuParser danmakuParser;
	private Timer timer = new Timer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_harass_mark);

		Intent intent = getIntent();
		numbers = intent.getStringArrayListExtra("number");
		if (numbers == null) {
			numbers = new ArrayList<String>();
		}
		from = intent.getIntExtra("from", CallType.Other.code);

		TextView numberView = (TextView) findViewById(R.id.tv_mark_number);
		numberView.setText(TextUtils.join("\n", numbers));

		// One choice per category; "Other" stands for the user-defined types, chosen on their own screen.
		typeGroup = (RadioGroup) findViewById(R.id.rg_mark_type);
		for (CallCategory category : CallCategory.values()) {
			if (category != CallCategory.Other) {
				RadioButton button = new RadioButton(this);
				button.setId(View.generateViewId());
				button.setText(category.description);
				button.setTag(category);
				typeGroup.addView(button);
			}
		}
		addBlackCheckBox = (CheckBox) findViewById(R.id.cb_mark_add_black);

		Button okButton = (Button) findViewById(R.id.bt_mark_ok);
		Button cancelButton = (Button) findViewById(R.id.bt_mark_cancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		findViewById(R.id.bt_mark_user_defined).setOnClickListener(this);

		if (numbers.size() == 1) {
			final String number = numbers.get(0);
			ClientInfoSender.getInstance(this).sendPhoneQuery(new JsonResponseHandler() {
				@Override
				public void onSuccess(String result) {
					try {
						play(ResponseParser.parseDetailSet(result));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// 请求失败时，本地有记录就显示
				@Override
				public void onFailure(Throwable throwable) {
					play(NumberRemarkDao.getInstance(HarassMarkActivity.this).getReasonCounts(number));
				}
			}, number);
		}
	}

	/** Plays the marks over and over, every 300 ms a mark, while the screen is open. */
	private void play(Set detailSet) {
		if (detailSet.size() > 0 && !isFinishing() && !isDestroyed()) {
			timer.schedule(new HarassMarkPlayTask(this, detailSet), 0, detailSet.size() * 300);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_mark_ok:
			View checked = typeGroup.findViewById(typeGroup.getCheckedRadioButtonId());
			if (checked == null) {
				Toast.makeText(this, "请选择标记类型", Toast.LENGTH_SHORT).show();
				return;
			}
			mark((CallCategory) checked.getTag(), null);
			break;
		case R.id.bt_mark_user_defined:
			startActivityForResult(new Intent(this, HarassMarkUserDefinedActivity.class),
					CallType.HarassUserMarkType.code);
			break;
		case R.id.bt_mark_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The user-defined list answers with the type that was picked and confirmed there.
		if (resultCode == CallType.HarassUserMarkType.code && data != null) {
			mark(CallCategory.Other, data.getStringExtra("userMarkType"));
		}
	}

	private void mark(CallCategory category, String userDefined) {
		saveMarks(category, userDefined);
		uploadMarks();
		boolean addBlack = addBlackCheckBox.isChecked();
		if (from == CallType.QuickReport.code) {
			Intent data = new Intent();
			data.putExtra("action", addBlack ? 1 : 0);
			setResult(CallType.HarassMarkStranger.code, data);
		} else if (addBlack) {
			addToBlackList();
		}
		finish();
	}

	private void saveMarks(CallCategory category, String userDefined) {
		NumberRemarkDao remarkDao = NumberRemarkDao.getInstance(this);
		PhoneRegionLookup regionLookup = PhoneRegionLookup.getInstance(this);
		for (String number : numbers) {
			NumberRemarkEntity remark = new NumberRemarkEntity();
			remark.setPhoneNumber(number);
			remark.setMarkReason(category);
			remark.setUserDefined(userDefined);
			remark.setAttribution(regionLookup.getLocation(number));
			remark.setDate(System.currentTimeMillis());
			remarkDao.save(remark);
		}
		// Makes the quick-report screen reload its list of marked numbers.
		EventBus.getInstance().post(new Event("quit_report_list_update"));
	}

	/** Sends the marks not yet on the server; those it took are kept as synced. */
	private void uploadMarks() {
		final NumberRemarkDao remarkDao = NumberRemarkDao.getInstance(this);
		final List<NumberRemarkEntity> unsynced = remarkDao.getUnsynced();
		if (unsynced == null || unsynced.isEmpty()) {
			return;
		}
		try {
			ClientInfoSender.getInstance(this).uploadNumberRemarks(unsynced, new JsonResponseHandler() {
				@Override
				public void onSuccess(String content) {
					for (NumberRemarkEntity remark : unsynced) {
						remark.setSynced(1);
					}
					remarkDao.updateAll(unsynced);
				}

				@Override
				public void onFailure(Throwable error) {
					LogUtil.error("Harass", "号码标记上报失败" + error);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void addToBlackList() {
		BlackListDao blackListDao = BlackListDao.getInstance(this);
		PhoneRegionLookup regionLookup = PhoneRegionLookup.getInstance(this);
		for (String number : numbers) {
			BlackListEntity entity = new BlackListEntity();
			entity.setPhoneNumber(number);
			entity.setAttribution(regionLookup.getLocation(number));
			entity.setDateTime(System.currentTimeMillis());
			blackListDao.save(entity);
		}
		Toast.makeText(this, getString(R.string.harass_add_black_success_toast), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
		if (danmakuView != null) {
			danmakuView.release();
			danmakuView = null;
		}
	}

	/** Shows one mark, {type, count}, as a danmaku. */
	public static void playMark(HarassMarkActivity activity, Object[] mark) {
		adz view = activity.danmakuView;
		if (view == null || mark[0] == null || mark[1] == null) {
			return;
		}
		BaseDanmaku danmaku = activity.danmakuContext.danmakuFactory.createDanmaku();
		danmaku.text = "被标记" + mark[0] + mark[1] + "次";
		danmaku.padding = 5;
		danmaku.isLive = true;
		danmaku.time = view.getCurrentTime() + 500;
		danmaku.textSize = (activity.danmakuParser.getDisplayer().getDensity() - 0.6f) * 25;
		danmaku.textColor = activity.getResources().getColor(R.color.danmu_scroll_text_color);
		view.addDanmaku(danmaku);
	}
}
