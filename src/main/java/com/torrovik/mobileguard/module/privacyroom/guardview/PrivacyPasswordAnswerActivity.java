/*
 * Lets the user pick or type a security question and answer, then saves them for one of two
 * modules chosen by the "module" extra: the app lock (module id 1) through ProLockPrefs or the
 * privacy space through DataHelper. A popup list under the question field offers five preset
 * questions that fill the question box. In the first-setup flow the password passed in the intent
 * is saved together with the question and answer, and the next screen is opened. Back navigation
 * runs through goNext, which can return the user to the password-creation screen before this one
 * closes.
 */
package com.torrovik.mobileguard.module.privacyroom.guardview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.TitleBar;
import com.torrovik.mobileguard.module.privacyroom.PrivacyMainActivity;
import com.torrovik.mobileguard.module.programlock.controller.ProgramLockSettingActivity;
import com.torrovik.mobileguard.module.programlock.controller.ProgramLockTextLockActivity;
import com.torrovik.mobileguard.module.programlock.controller.ProgramLockWelcomeActivity;
import com.torrovik.mobileguard.module.programlock.controller.ProgramLockedAppActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DataHelper;
import unnamed.PrivacyPasswordAnswerTitleListener;
import unnamed.ProLockPrefs;

/**
 * 描述:密保问题设置
 */
public class PrivacyPasswordAnswerActivity extends BaseActivity implements View.OnClickListener {

	ImageView modifyImage;// 问题修改标识
	ImageView clearImage;// 答案清空
	EditText requestEdit;// 问题编辑框
	EditText answerEdit;// 答案编辑框
	Button okButton;// 确认完成按钮
	private InputMethodManager inputManager;
	LinearLayout questionLayout;
	private TitleBar titleBar;

	PopupWindow popupWindow;
	private ListView popupList;
	/**
	 * The popup height is this many single-row heights; for a measured row height of 40 px the
	 * window is (40 + 20) * 3 = 180 px tall.
	 */
	private int popupRows = 3;
	String requestText = "";
	String answerText = "";
	private DataHelper privacyStore;

	private Intent intent;
	private String module;// 模块名称
	/**
	 * Compared against the simple class names of other screens, so it must match them exactly.
	 */
	private String fromClass;// 进入密保问题页面的主页


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_password_answer);
		privacyStore = new DataHelper();
		// 获取传过来的模块信息（应用锁VS隐私空间）
		intent = getIntent();
		// Each map stores its question under "share_key", the key the SimpleAdapter binds to the
		// list item text view; the list must be filled before the adapter is built.
		questions = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("share_key", "您母亲的姓名是？");
		questions.add(map);
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("share_key", "您的手机号为？");
		questions.add(map1);
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("share_key", "您最擅长什么？");
		questions.add(map2);
		Map<String, String> map3 = new HashMap<String, String>();
		map3.put("share_key", "您的电脑型号为？");
		questions.add(map3);
		Map<String, String> map4 = new HashMap<String, String>();
		map4.put("share_key", "您最崇拜的人是？");
		questions.add(map4);

		okButton = (Button) findViewById(R.id.privacy_bottom_btn_ok);
		titleBar = (TitleBar) findViewById(R.id.title_privacy_question);
		titleBar.setOnTitleClickListener(new PrivacyPasswordAnswerTitleListener(this));// title监听事件

		modifyImage = (ImageView) findViewById(R.id.private_set_modify_imageView);
		clearImage = (ImageView) findViewById(R.id.privacy_clear_imageview);
		requestEdit = (EditText) findViewById(R.id.privacy_edit_set_requsest);
		answerEdit = (EditText) findViewById(R.id.privacy_edit_get_answer);

		questionLayout = (LinearLayout) findViewById(R.id.ll_privacy_password_question);

		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard on so the user can type as soon as the screen opens.
		if (!inputManager.isActive()) {
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

		fromClass = intent.getStringExtra("fromClass");
		module = intent.getStringExtra("module");
		// Any id other than 1 gets the privacy-space title.
		if (ProLockPrefs.getModuleId(module) == 1) {
			titleBar.setTitleText("应用锁");
		} else {
			titleBar.setTitleText("隐私空间");
		}
		// 弹出窗口设置
		View popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.privacy_task_detail_popupwindow, null);
		popupList = (ListView) popupView.findViewById(R.id.privacy_lv_popup_list);

		popupWindow = new PopupWindow(popupView);
		// A focusable popup receives the list taps, and the background drawable together with
		// outside-touchable lets a touch outside the window dismiss it.
		popupWindow.setFocusable(true);
		// 弹出窗口内容的adapter
		popupList.setAdapter(new SimpleAdapter(getApplicationContext(), questions, R.layout.privacy_list_item_popupwindow,
				new String[] { "share_key" }, new int[] { R.id.privacy_tv_list_item }));
		// 弹出窗口点击监听
		popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter is backed by the same list, so position indexes questions directly;
				// the cursor is then placed after the last character.
				String item = questions.get(position).get("share_key");
				requestEdit.setText(item);
				requestEdit.setSelection(item.length());
				popupWindow.dismiss();

			}

		});
		// Under an unspecified measure spec a ListView measures only its first item, so the
		// measured height is one row; that is why it is multiplied by popupRows.
		popupList.measure(0, 0);
		popupWindow.setWidth(popupList.getMeasuredWidth() +40);//宽+40
		popupWindow.setHeight((popupList.getMeasuredHeight() + 20) * popupRows); //窗口默认3个条目的高度
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.privacy_bg_popupwindow));
		popupWindow.setOutsideTouchable(true);
		okButton.setOnClickListener(this);
		clearImage.setOnClickListener(this);
		modifyImage.setOnClickListener(this);
	}

	@Override
	protected void onPause() {

		super.onPause();
		// Hides the keyboard so it does not stay open over whatever screen comes next.
		hideKeyboard();
	}

	@Override
	public void onBackPressed() {
		// Back navigation takes the same route as goNext, so during first setup it returns to
		// password creation instead of only closing.
		goNext();
	}

	/**
	 * Lets code outside this class trigger the same navigation and finish.
	 */
	public static void goNext(PrivacyPasswordAnswerActivity activity) {
		activity.goNext();
	}

	/**
	 * 前往下个页面，同时结束该界面
	 */
	private void goNext(){
		hideKeyboard();
		// A new screen is started only when a password extra is present and the first-login flag
		// is set; in every other case the screen just finishes.
		if (intent.getStringExtra("mGetStringPassWord") != null) {// 从手势密码设置、文本密码设置传递密码
			Intent nextIntent = null;
			if ("newuserFirstLogin".equals(intent.getStringExtra("newuserFirstLogin"))){// 从初次创建密码进入，返回密码创建
				if (!TextUtils.isEmpty(fromClass)){
					if (fromClass.equals(CreateGesturePasswordActivity.class.getSimpleName())){
						nextIntent = new Intent(getApplicationContext(), CreateGesturePasswordActivity.class);
					} else if (fromClass.equals(ProgramLockTextLockActivity.class.getSimpleName())){
						nextIntent = new Intent(getApplicationContext(), ProgramLockTextLockActivity.class);
					}
				}
				// The module is passed back, and fromClass is set to the entry screen of that
				// module so the creation screen knows where it was opened from.
				if (!TextUtils.isEmpty(module)){
					nextIntent.putExtra("module", module);
					if (module.equals("program_lock_module")){
						nextIntent.putExtra("fromClass",ProgramLockWelcomeActivity.class.getSimpleName());
					}
					else if (module.equals("privacy_space_module")){
						nextIntent.putExtra("fromClass",PrivacyGuardActivity.class.getSimpleName());
					}
				}
				nextIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(nextIntent);
			}
		}
		finish();
	}

	// 收起键盘
	private void hideKeyboard() {
		// Both edit boxes are in the same window, and each call asks the input method to close for
		// that window.
		if (inputManager.isActive()) {
			inputManager.hideSoftInputFromWindow(answerEdit.getWindowToken(), 0);
			inputManager.hideSoftInputFromWindow(requestEdit.getWindowToken(), 0);
		}
	}
	List<Map<String, String>> questions;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.private_set_modify_imageView:// 问题修改标识
			// Tapping the edit marker opens the question list, or closes it if it is already
			// showing.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				popupWindow.showAsDropDown(modifyImage);
				popupWindow.showAsDropDown(questionLayout);
			}
			break;
		case R.id.privacy_clear_imageview:// 答案清空
			answerEdit.setText("");
			break;
		case R.id.privacy_bottom_btn_ok:// 确认完成按钮
			// Input is trimmed, so whitespace alone counts as empty and shows the toast.
			answerText = answerEdit.getText().toString().trim();
			requestText = requestEdit.getText().toString().trim();
			if (answerText.length() != 0 && requestText.length() != 0) {
				hideKeyboard();
				// A password extra marks the setup flow; without the first-login flag nothing is
				// saved and the screen stays open.
				if (intent.getStringExtra("mGetStringPassWord") != null) {// 从手势密码设置、文本密码设置传递密码
					String mPasswordString = intent.getStringExtra("mGetStringPassWord");
					if (getIntent().getStringExtra("newuserFirstLogin") != null
							&& getIntent().getStringExtra("newuserFirstLogin").equals("newuserFirstLogin")) {// 从首次设置进入
						if (ProLockPrefs.getModuleId(module) == 1) {// 应用锁
							// The unlock style defaults to 18 (gesture) when the extra is missing;
							// 33 saves a text password, and any other value saves no password but
							// still saves the question, the answer and the style.
							int unlockStyle = intent.getIntExtra("pro_lock_unlock_style", 18);
							if (unlockStyle == 18){// 手势锁
								ProLockPrefs.setGesturePassword(mPasswordString);
							}else if (unlockStyle == 33){// 文本锁
								ProLockPrefs.setTextPassword(mPasswordString);
							}
							ProLockPrefs.setSafeQuestion(requestText);
							ProLockPrefs.setSafeAnswer(answerText);

							// 首次设置完成
							ProLockPrefs.markFirstInProgramLockDone();
							ProLockPrefs.setUnlockStyle(unlockStyle);
							startActivity(new Intent(this,ProgramLockedAppActivity.class));
							sendBroadcast(new Intent("action_program_change_lock_style"));
						} else {// 独立隐私
							// Defaults to 712 when the extra is missing; on this path the password
							// is always stored as a gesture password, whatever the style.
							int privacyLockedStyle = intent.getIntExtra("privacy_locked_style", 712);
							DataHelper.setSafeQuestion(requestText);
							DataHelper.setSafeAnswer(answerText);
							DataHelper.setGesturePassword(mPasswordString);
							DataHelper.save();
							DataHelper.setLockStyle(privacyLockedStyle);
							startActivity(new Intent(getApplicationContext(), PrivacyMainActivity.class));
						}
						finish();
					}
				} else{// 从非首次进入,设置新的密保问题
					// Outside setup, the question and answer are saved only when the screen was
					// opened from ProgramLockSettingActivity; for other callers, or module ids
					// other than 1 and 2, nothing is saved and the screen stays open.
					if (ProLockPrefs.getModuleId(module) == 1 && !TextUtils.isEmpty(fromClass)){// 应用锁
						if (fromClass.equals(ProgramLockSettingActivity.class.getSimpleName())) {
							ProLockPrefs.setSafeQuestion(requestText);
							ProLockPrefs.setSafeAnswer(answerText);
							finish();
						}
					}else if (ProLockPrefs.getModuleId(module) == 2 && !TextUtils.isEmpty(fromClass)){// 独立隐私空间
						if (fromClass.equals(ProgramLockSettingActivity.class.getSimpleName())){
							DataHelper.setSafeQuestion(requestText);
							DataHelper.setSafeAnswer(answerText);
							finish();
						}
					}
				}
			} else {
				// Shows "input cannot be empty" and keeps the screen so the user can complete both
				// fields.
				Toast.makeText(PrivacyPasswordAnswerActivity.this, "输入不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

}
