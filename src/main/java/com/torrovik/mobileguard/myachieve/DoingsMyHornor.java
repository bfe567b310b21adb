/*
 * Shows the user's report count, rank level and report records. onCreate loads titles and views,
 * then initView reads cached values from the "myHornor" preferences and picks the empty or full
 * layout. getTheCacheData posts message 1 to HornorHandler once the cache is loaded. On each
 * resume with a network connection, getNetInfo sends device identifiers, and NetInfoCallback
 * handles the reply. Helpers constructed with this activity use the static accessors at the end to
 * read the preferences and records, set alreadyReport, and rerun initView or refereshTheUI. Both
 * buttons open DoingsWantReport.
 */
package com.torrovik.mobileguard.myachieve;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogUtil;
import unnamed.StringEncoder;
import unnamed.DeviceUtil;
import unnamed.NetworkAvailability;
import unnamed.NumberAttributionQuery;
import unnamed.NetworkClient;
import unnamed.HornorHandler;
import unnamed.NetInfoCallback;
import unnamed.ReportRecord;
import unnamed.HornorAdapter;
import unnamed.SmsTitleBarListener;

/**
 * 荣誉俱乐部榜单
 */
public class DoingsMyHornor extends Activity implements View.OnClickListener {

	private TitleBar titleBar;
	private LinearLayout emptyDataLayout, fullDataLayout;
	private ListView listView;
	private Button emptyButton, fullButton;
	private TextView alreadyReportText, titleText;
	private ImageView levelImage;
	private String[] levelTitles;
	private HornorAdapter adapter = new HornorAdapter(this);
	private ArrayList<ReportRecord> reportRecords = new ArrayList<ReportRecord>();
	public NumberAttributionQuery hornorService;
	/**
	 * Loaded from preferences with defaults 0, -1, 0 and -1. alreadyReport == 0 selects the empty
	 * layout.
	 */
	private int alreadyReport, rank, level, stillNeed;
	/**
	 * Receives message 1 after cached data is loaded; the message is handled later on the looper,
	 * not during the load.
	 */
	public Handler handler = new HornorHandler(this);
	private SharedPreferences prefs;

	/**
	 * 获取网络信息
	 */
	private void getNetInfo() {
		NetworkClient client = NetworkClient.getInstance();
		JSONObject uploadJson;
		try {
			// The payload holds IMSI, IMEI and a fixed UUID value. It is logged, encoded as UTF-8
			// text and sent. A JSONException is printed and nothing is sent.
			uploadJson = new JSONObject();
			uploadJson.put("IMSI", DeviceUtil.getImsi(this));
			uploadJson.put("IMEI", DeviceUtil.getImei(this));
			uploadJson.put("UUID", 115);
			String message = "首页发送的数据：" + uploadJson.toString();
			LogUtil.debug(this, message);
			client.sendRequest(StringEncoder.encode(uploadJson.toString(),
					"utf-8"), new NetInfoCallback(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 从SharedPreference中得到缓存信息
	 */
	private void getTheCacheData() {
		// Records are stored under indexed keys together with a "length" count. For example,
		// length 2 reads address0, count0, date0 and then address1, count1, date1. A length of -1
		// means nothing is cached and leaves the list empty. Missing strings default to "" and
		// missing counts to -1.
		reportRecords = new ArrayList<ReportRecord>();
		alreadyReport = prefs.getInt("already_report", 0);
		rank = prefs.getInt("rank", -1);
		level = prefs.getInt("level", 0);
		stillNeed = prefs.getInt("still_need", -1);
		int length = prefs.getInt("length", -1);
		if (length != -1) {
			for (int i = 0; i < length; i++) {
				ReportRecord record = new ReportRecord(this);
				record.address = prefs.getString("address" + i,
						"");
				record.count = prefs.getInt("count" + i, -1);
				record.date = prefs.getString("date" + i,
						"");
				reportRecords.add(record);
			}
		}
		handler.sendEmptyMessage(1);
	}

	private void initUI() {
		levelImage = (ImageView) findViewById(R.id.iv_report_level);
		titleText = (TextView) findViewById(R.id.title);
		emptyDataLayout = (LinearLayout) findViewById(R.id.empty_data);
		fullDataLayout = (LinearLayout) findViewById(R.id.full_data);
		emptyButton = (Button) findViewById(R.id.empty_button);
		listView = (ListView) findViewById(R.id.list);
		alreadyReportText = (TextView) findViewById(R.id.tv_already_report);
		listView.setAdapter(adapter);
		emptyButton.setOnClickListener(this);
		fullButton = (Button) findViewById(R.id.full_button);
		fullButton.setText(getString(R.string.continue_report));
		fullButton.setOnClickListener(this);

		titleBar = (TitleBar) findViewById(R.id.tb);
		titleBar.setListeners(null, new SmsTitleBarListener(this));
	}

	/**
	 * 初始化页面:
	 * 
	 * 1.如果缓存里的上报条数是0，说明还没上传过 2.否则则是之前已经上传过，开始绑定信息
	 */
	private void initView() {
		prefs = getSharedPreferences("myHornor", MODE_PRIVATE);
		Boolean isHornor = prefs.getBoolean("hasHornor", false);
		getTheCacheData();
		// Levels 0 to 3 show how many more reports (stillNeed) are needed to reach
		// levelTitles[level + 1]. For example, level 2 names levelTitles[3], so the report_level
		// array needs at least five entries. Level 4 is the top level. Any other level leaves the
		// title and image unchanged.
		if (alreadyReport != 0) {
			fullDataLayout.setVisibility(View.VISIBLE);
			emptyDataLayout.setVisibility(View.INVISIBLE);
			switch (level) {
			case 0:
				titleText.setText("再举报" + stillNeed + "条短信即可荣升为"
						+ levelTitles[1]);
				levelImage.setImageResource(R.drawable.my_hornor_cup0);
				break;

			case 1:
				titleText.setText("再举报" + stillNeed + "条短信即可荣升为"
						+ levelTitles[2]);
				levelImage.setImageResource(R.drawable.my_hornor_cup1);
				break;
			case 2:
				titleText.setText("再举报" + stillNeed + "条短信即可荣升为"
						+ levelTitles[3]);
				levelImage.setImageResource(R.drawable.my_hornor_cup2);
				break;
			case 3:
				titleText.setText("再举报" + stillNeed + "条短信即可荣升为"
						+ levelTitles[4]);
				levelImage.setImageResource(R.drawable.my_hornor_cup3);
				break;
			case 4:
				titleText.setText("最高等级！");
				levelImage.setImageResource(R.drawable.my_hornor_cup4);
				break;

			default:
				break;
			}

		} else {
			emptyDataLayout.setVisibility(View.VISIBLE);
			fullDataLayout.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 刷新页面更新的内容：总上报条数，以及listview
	 */
	private void refereshTheUI() {
		// Updates only the count text and the list; the layout choice made by initView is left as
		// it is.
		alreadyReportText.setText(alreadyReport + "");
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doings_myhornor);
		// levelTitles and the views from initUI must exist before initView, which indexes the
		// titles and sets text on the views.
		hornorService = NumberAttributionQuery.getInstance(this);
		levelTitles = getResources().getStringArray(R.array.report_level);
		initUI();
		initView();
	}

	@Override
	protected void onResume() {
		// The network request is sent again on every resume, but only when a connection is
		// available.
		if (NetworkAvailability.isNetworkAvailable(getApplicationContext())) {
			getNetInfo();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empty_button:
		case R.id.full_button:
			Intent intent=new Intent();
			intent.setClass(DoingsMyHornor.this, DoingsWantReport.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Rerunning initView rereads the preferences, replaces reportRecords and posts message 1
	 * again.
	 */
	public static void refreshView(DoingsMyHornor hornor) {
		hornor.initView();
	}

	public static void setAlreadyReport(DoingsMyHornor hornor, int alreadyReport) {
		hornor.alreadyReport = alreadyReport;
	}

	public static void refreshUI(DoingsMyHornor hornor) {
		hornor.refereshTheUI();
	}

	public static ArrayList getReportRecords(DoingsMyHornor hornor) {
		return hornor.reportRecords;
	}

	public static SharedPreferences getPrefs(DoingsMyHornor hornor) {
		return hornor.prefs;
	}

	public static int getAlreadyReport(DoingsMyHornor hornor) {
		return hornor.alreadyReport;
	}

}
