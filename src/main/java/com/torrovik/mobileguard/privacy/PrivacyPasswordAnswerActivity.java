/*
 * Lets the user choose or type a security question and its answer, then saves them to the privacy
 * preferences and opens the privacy menu. onCreate wires the views, fills five preset questions,
 * builds the drop-down popup from them, loads the stored question and answer, and forces the soft
 * keyboard up. onClick handles three views: the modify icon toggles the popup, the clear icon
 * empties the answer, and OK validates and saves. Saving happens only when the launching intent
 * carries a "mGetStringPassWord" extra. After that, the "newuserFirstLogin" extra selects a path
 * that also stores that password, and the "isNewUserComeIn" extra selects a path that stores only
 * the question, the answer and the open flag.
 */
package com.torrovik.mobileguard.privacy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CustomDialog;
import unnamed.GestureHelper;
import unnamed.PasswordClearListener;
import unnamed.PasswordOkListener;
import unnamed.PopupItemClickListener;
import unnamed.PreferenceUtils;
import unnamed.PrivacyFileUtil;
import unnamed.QuestionFocusListener;
import unnamed.AnswerFocusListener;
import unnamed.TitleBarBackListener;
import unnamed.StringEncoder;

/**
 * The activity is its own click listener for the OK button, the modify icon and the clear icon,
 * and onClick tells them apart by view id.
 */
public class PrivacyPasswordAnswerActivity extends BaseActivity implements
		View.OnClickListener {

	TitleBar titleBar;

	public EditText questionEdit;

	public EditText answerEdit;

	ImageView modifyImageView;

	ImageView clearImageView;

	Button okButton;

	/* popupwindow */
	private PopupWindow popupWindow;// 弹出菜单
	private ListView popupListView;// 弹出菜单的list
	LinearLayout popupLayout;// 弹出提示问题布局

	/* 侦听 */
	View.OnClickListener modifyClickListener = new PasswordOkListener(this);
	View.OnClickListener clearClickListener = new PasswordClearListener(this);

	/**
	 * Each map holds one question under the key "share_key", the same key the popup's
	 * SimpleAdapter binds to its row text view.
	 */
	public List<Map<String, String>> questionList;

	private SharedPreferences.Editor prefsEditor;

	private SharedPreferences prefs;

	// 公共的intent
	private Intent intent;

	/**
	 * Used as a multiplier on the measured row height, so the popup is sized to about three rows,
	 * for example 3 × (50 + 20) = 210 px for a 50 px row.
	 */
	private int popupRowCount = 3;
	public String questionInput = "", answerInput = "";
	private String tempTextX = "", tempTextY = "", tempTextZ = "",
			tempTextA = "", tempTextB = "";
	private CustomDialog questionStore;

	public TextView questionText, answerHintText;
	private CustomDialog dataStore;
	private SharedPreferences passwordPrefs;
	private String savedQuestion = "";
	private String savedAnswer = "";
	private InputMethodManager inputMethodManager;
	private GestureHelper passwordHelper;

	/**
	 * These static accessors hand out the live private fields to code outside the class that holds
	 * a reference to this activity.
	 */
	public static SharedPreferences.Editor getPrefsEditor(
			PrivacyPasswordAnswerActivity activity) {
		return activity.prefsEditor;
	}

	public static void setQuestionStore(PrivacyPasswordAnswerActivity activity,
			CustomDialog customDialog) {
		activity.questionStore = customDialog;
	}

	public static CustomDialog getDataStore(PrivacyPasswordAnswerActivity activity) {
		return activity.dataStore;
	}

	public static InputMethodManager getInputMethodManager(
			PrivacyPasswordAnswerActivity activity) {
		return activity.inputMethodManager;
	}

	public static Intent getLaunchIntent(PrivacyPasswordAnswerActivity activity) {
		return activity.intent;
	}

	public static PopupWindow getPopupWindow(PrivacyPasswordAnswerActivity activity) {
		return activity.popupWindow;
	}

	// 初始化数据
	private void iniData() {
		// Insertion order here becomes the row order in the popup list.
		questionList = new ArrayList<Map<String, String>>();

		Map<String, String> map = new HashMap<String, String>();
		map.put("share_key", "您母亲的姓名是？");
		questionList.add(map);
		map = new HashMap<String, String>();
		map.put("share_key", "您的手机号为？");
		questionList.add(map);
		map = new HashMap<String, String>();
		map.put("share_key", "您最擅长什么？");
		questionList.add(map);

		map = new HashMap<String, String>();
		map.put("share_key", "您的电脑型号为？");
		questionList.add(map);
		map = new HashMap<String, String>();
		map.put("share_key", "您最崇拜的人是？");
		questionList.add(map);

	}

	// 初始化弹出窗口
	private void iniPopupWindow() {
		// The string "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		View popupWindow_view = ((LayoutInflater) getSystemService("layout_inflater")).inflate(
				R.layout.privacy_task_detail_popupwindow, null);
		popupListView = (ListView) popupWindow_view
				.findViewById(R.id.privacy_lv_popup_list);
		// 创建弹出菜单的PopupWindow
		popupWindow = new PopupWindow(popupWindow_view);
		// A focusable popup takes key and touch input while shown, so Back dismisses it before
		// reaching the activity.
		popupWindow.setFocusable(true);

		// The adapter binds questionList, so iniData must run first; onCreate keeps that order.
		SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(),
				questionList, R.layout.privacy_list_item_popupwindow,
				new String[] { "share_key" },
				new int[] { R.id.privacy_tv_list_item });
		popupListView.setAdapter(adapter);
		popupListView.setOnItemClickListener(new PopupItemClickListener(this));

		// measure(0, 0) passes UNSPECIFIED specs, so the list reports its natural content size
		// before any layout pass; the width gets 40 px of padding added.
		popupListView.measure(0, 0);
		popupWindow.setWidth(popupListView.getMeasuredWidth() + 40);
		popupWindow.setHeight(popupRowCount
				* (popupListView.getMeasuredHeight() + 20));
		// Setting a background drawable together with setOutsideTouchable lets a touch outside the
		// window dismiss it.
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.privacy_bg_popupwindow));
		popupWindow.setOutsideTouchable(true);
	}

	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.tb_privacypricypasswordansword);
		okButton = (Button) findViewById(R.id.privacy_bottom_btn_ok);
		modifyImageView = (ImageView) findViewById(R.id.private_set_modify_imageView);
		clearImageView = (ImageView) findViewById(R.id.privacy_clear_imageview);
		questionEdit = (EditText) findViewById(R.id.privacy_edit_set_requsest);
		answerEdit = (EditText) findViewById(R.id.privacy_edit_get_answer);
		answerEdit = (EditText) findViewById(R.id.privacy_edit_get_answer);
		popupLayout = (LinearLayout) findViewById(R.id.myshowquest_popupwindow_ll);
		questionText = (TextView) findViewById(R.id.privacy_question);
		answerHintText = (TextView) findViewById(R.id.privacy_psw_answer_hint);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Each extra is compared against its own key name. The two checks are independent, so both
		// blocks run when both extras match.
		if ("mGetStringPassWord".equals(intent
				.getStringExtra("mGetStringPassWord"))) {

			startActivity(new Intent(getApplicationContext(),
					PrivacySettingActivity.class));
			finish();
		}
		if ("newuserFirstLogin".equals(intent
				.getStringExtra("newuserFirstLogin"))) {
			startActivity(new Intent(getApplicationContext(),
					CreateGesturePasswordActivity.class));
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.private_set_modify_imageView:
			// The same icon both opens and closes the popup.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				// 显示弹出菜单
				popupWindow.showAsDropDown(modifyImageView);
				popupWindow.showAsDropDown(popupLayout);
			}
			break;

		case R.id.privacy_clear_imageview:
			answerEdit.setText("");
			break;

		case R.id.privacy_bottom_btn_ok:
			// Trimming makes whitespace-only input count as empty.
			answerInput = answerEdit.getText().toString().trim();
			questionInput = questionEdit.getText().toString().trim();

			// break leaves the switch, so nothing is saved and the screen stays open.
			if (answerInput.length() == 0 || questionInput.length() == 0) {
				Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			// The keyboard is hidden from both fields before the activity can be finished.
			if (inputMethodManager.isActive()) {
				inputMethodManager.hideSoftInputFromWindow(
						answerEdit.getWindowToken(), 0);
				inputMethodManager.hideSoftInputFromWindow(
						questionEdit.getWindowToken(), 0);
			}
			if (intent.getStringExtra("mGetStringPassWord") != null) {

				intent.getStringExtra("mGetStringPassWord");

				// First-login path: stores the question, the answer, the raw password from the
				// extra, the open flag and the "DiffYUser" marker. PrivacySettingActivity reads
				// that marker to choose which password-change screen to open.
				if (getIntent().getStringExtra("newuserFirstLogin") != null) {
					if (getIntent().getStringExtra("newuserFirstLogin")
							.equals("newuserFirstLogin")) {
						String tempPassword = intent
								.getStringExtra("mGetStringPassWord");
						prefsEditor.putString("priva_problem", questionInput);
						prefsEditor.putString("priva_answer", answerInput);
						prefsEditor.putString("priva_password_real",
								tempPassword);
						prefsEditor.putBoolean("priva_open", true);
						prefsEditor.putString("DiffYUser", "DiffYUser");

						// commit writes synchronously, so the values are on disk before the next
						// activity starts.
						prefsEditor.commit();
						// The password is also passed through StringEncoder.encode with "utf-8"
						// and written by PrivacyFileUtil.savePassword.
						PrivacyFileUtil.savePassword(this, StringEncoder.encode(
								tempPassword, "utf-8"));
						startActivity(new Intent(getApplicationContext(),
								PrivacyMenuActivity.class));
						finish();

					}

				}
				// This path stores no password and no "DiffYUser" marker, so
				// PrivacySettingActivity takes its other branch for users saved here.
				if (getIntent().getStringExtra("isNewUserComeIn") != null) {
					if (getIntent().getStringExtra("isNewUserComeIn").equals(
							"isNewUserComeIn")) {

						prefsEditor.putString("priva_problem", questionInput);
						prefsEditor.putString("priva_answer", answerInput);
						prefsEditor.putBoolean("priva_open", true);
						prefsEditor.commit();
						startActivity(new Intent(getApplicationContext(),
								PrivacyMenuActivity.class));
						finish();
					}
				}
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: views must exist before listeners and text are set, intent must be read
		// before onClick or onBackPressed use it, and iniData must precede iniPopupWindow.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacypasswordanswer);
		initView();
		intent = getIntent();
		iniData();
		iniPopupWindow();
		dataStore = new CustomDialog(this);
		passwordHelper = new GestureHelper(getApplicationContext());

		// 设置click侦听事件
		okButton.setOnClickListener(this);
		modifyImageView.setOnClickListener(this);
		clearImageView.setOnClickListener(this);

		passwordPrefs = getSharedPreferences("MY_PRIVA_PASSWORD_TRUE",
				MODE_PRIVATE);

		// The shared preferences and their single editor are kept in fields so that onClick and
		// the static accessor use the same editor.
		prefs = PreferenceUtils.getPreferences(getApplicationContext());
		prefsEditor = prefs.edit();
		savedQuestion = prefs.getString("priva_problem", "");
		savedAnswer = prefs.getString("priva_answer", "");
		// The default question is seven characters long, so setSelection(7) puts the cursor at its
		// end.
		questionInput = questionEdit.getText().toString();
		if (questionInput.equals("")) {
			questionEdit.setText("您的手机号为？");
			questionEdit.setSelection(7);
		}

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is toggled once if not active, then forced to show regardless of that
		// toggle.
		if (!inputMethodManager.isActive()) {
			inputMethodManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// 自动开启软键盘
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);

		titleBar.setOnBackListener(new TitleBarBackListener(this));

		questionEdit.setOnFocusChangeListener(new QuestionFocusListener(this));

		// 答案输入框的焦点侦听
		answerEdit.setOnFocusChangeListener(new AnswerFocusListener(this));

		// A stored question replaces the default text and moves the cursor to its end. An empty
		// stored value leaves the default in place.
		if (!savedQuestion.equals("")) {
			questionEdit.setText(savedQuestion);
			questionEdit.setSelection(savedQuestion.length());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the keyboard from both fields so it does not stay up after the screen closes.
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(
					answerEdit.getWindowToken(), 0);
			inputMethodManager.hideSoftInputFromWindow(
					questionEdit.getWindowToken(), 0);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
