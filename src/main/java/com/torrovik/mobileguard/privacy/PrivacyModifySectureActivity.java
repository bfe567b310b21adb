/*
 * Edits the security question and answer. onCreate builds five preset questions, places them in a
 * popup list, and fills the question field from priva_problem or from a default. The arrow image
 * toggles that popup, and the clear image empties the answer. OK checks that both fields are
 * non-empty, then shows a yes/no confirmation whose buttons go to ModifyConfirmYesListener and
 * ModifyConfirmNoListener. requestText and answerText are public and hold the trimmed input from
 * the last OK press. The static getters expose the prefs editor, the confirm dialog and the popup
 * to code outside the class.
 */
package com.torrovik.mobileguard.privacy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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

import unnamed.AnswerFocusListener;
import unnamed.CommonDialog;
import unnamed.ModifyBackListener;
import unnamed.ModifyConfirmNoListener;
import unnamed.ModifyConfirmYesListener;
import unnamed.PrivacyFlags;
import unnamed.PrivacyPreferences;
import unnamed.QuestionFocusListener;
import unnamed.QuestionItemClickListener;

public class PrivacyModifySectureActivity extends BaseActivity implements View.OnClickListener {

	private CommonDialog confirmDialog;
	private CommonDialog dialog;
	private Intent intent;
	public List<Map<String, String>> questionList;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private ListView popupListView;
	private PopupWindow questionPopup;
	private PrivacyFlags settingsHelper;

	/**
	 * Multiplies the padded row height when sizing the popup, so the popup is three padded rows
	 * tall.
	 */
	private int visibleItemCount = 3;
	private String lastQuestion = "";

	public String requestText = "";
	public String answerText = "";
	private String problemPref = "";
	private String hintText = "";
	private String answerHint = "";
	private String questionHint = "";
	private String storedProblem = "";
	private String storedAnswer = "";

	/**
	 * These static accessors take the instance so listener classes outside this one can reach its
	 * private fields.
	 */
	public static SharedPreferences.Editor getPrefsEditor(PrivacyModifySectureActivity activity){
		return activity.prefsEditor;
	}
	public static void setDialog(PrivacyModifySectureActivity self,CommonDialog dialog){
		self.dialog=dialog;
	}
	public static CommonDialog getConfirmDialog(PrivacyModifySectureActivity self){
		return self.confirmDialog;
	}
	public static PopupWindow getQuestionPopup(PrivacyModifySectureActivity self){
		return self.questionPopup;
	}

	Button okButton;
	ImageView setModifyImage;
	ImageView clearImage;
	public EditText setRequestEdit;
	EditText answerEdit;
	LinearLayout popupLayout;
	public TextView questionView;
	public TextView answerHintView;
	TitleBar titleBar;

	/**
	 * Both listeners are created during construction with this activity, before onCreate runs.
	 */
	View.OnClickListener yesListener =new ModifyConfirmYesListener(this);

	View.OnClickListener noListener = new ModifyConfirmNoListener(this);

	private void iniData()
	{
		// Each entry is a map with the single key share_key, which the popup's SimpleAdapter binds
		// to its text view; the list order is the display order.
		this.questionList = new ArrayList();
		HashMap question1 = new HashMap();
		question1.put("share_key", "您母亲的姓名是？");
		this.questionList.add(question1);
		HashMap question2 = new HashMap();
		question2.put("share_key", "您的手机号为？");
		this.questionList.add(question2);
		HashMap question3 = new HashMap();
		question3.put("share_key", "您最擅长什么？");
		this.questionList.add(question3);
		HashMap question4 = new HashMap();
		question4.put("share_key", "您的电脑型号为？");
		this.questionList.add(question4);
		HashMap question5 = new HashMap();
		question5.put("share_key", "您最崇拜的人是？");
		this.questionList.add(question5);
	}

	private void iniPopupWindow()
	{
		// Must run after iniData, because the adapter below is given questionList.
		View popupView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.privacy_task_detail_popupwindow, null);
		this.popupListView = ((ListView)popupView.findViewById(R.id.privacy_lv_popup_list));
		this.questionPopup = new PopupWindow(popupView);
		this.questionPopup.setFocusable(true);
		SimpleAdapter popupAdapter = new SimpleAdapter(getApplicationContext(), this.questionList, R.layout.privacy_list_item_popupwindow, new String[] { "share_key" }, new int[] { R.id.privacy_tv_list_item });
		this.popupListView.setAdapter(popupAdapter);
		this.popupListView.setOnItemClickListener(new QuestionItemClickListener(this));
		// measure(0, 0) passes MeasureSpec.UNSPECIFIED for both dimensions, so the list reports
		// its natural size, which is used to size the popup.
		this.popupListView.measure(0, 0);
		this.questionPopup.setWidth(this.popupListView.getMeasuredWidth() + 20);
		// The height is (measured height + 20) × visibleItemCount, so a measured height of 40
		// gives (40 + 20) × 3 = 180 pixels. The width is the measured width plus 20.
		this.questionPopup.setHeight((this.popupListView.getMeasuredHeight() + 20) * this.visibleItemCount);
		questionPopup.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.privacy_bg_popupwindow));
		// With a background drawable set, a touch outside dismisses the popup; setFocusable above
		// lets it receive keys such as back.
		questionPopup.setOutsideTouchable(true);
	}

	private void initView()
	{
		this.titleBar = ((TitleBar)findViewById(R.id.tb_privacypricypasswordansword));
		this.okButton = ((Button)findViewById(R.id.privacy_bottom_btn_ok));
		this.setModifyImage = ((ImageView)findViewById(R.id.private_set_modify_imageView));
		this.clearImage = ((ImageView)findViewById(R.id.privacy_clear_imageview));
		this.setRequestEdit = ((EditText)findViewById(R.id.privacy_edit_set_requsest));
		this.answerEdit = ((EditText)findViewById(R.id.privacy_edit_get_answer));
		this.popupLayout = ((LinearLayout)findViewById(R.id.myshowquest_popupwindow_ll));
		this.questionView = ((TextView)findViewById(R.id.privacy_question));
		this.questionView = ((TextView)findViewById(R.id.privacy_question));
		this.answerHintView = ((TextView)findViewById(R.id.privacy_psw_answer_hint));
	}

	public void onBackPressed()
	{
		super.onBackPressed();
		// intent is assigned in onCreate. The settings screen opens only when the extra
		// mGetStringPassWord carries that same string; otherwise back just finishes.
		if("mGetStringPassWord".equals(this.intent.getStringExtra("mGetStringPassWord"))){
			startActivity(new Intent(this.getApplicationContext(), PrivacySettingActivity.class));
		}
		this.finish();
	}

	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.private_set_modify_imageView:
				// A tap while the popup is open closes it; otherwise the popup opens as a
				// drop-down.
				if (this.questionPopup.isShowing()){
					questionPopup.dismiss();
				}else{
					questionPopup.showAsDropDown(this.setModifyImage);
					questionPopup.showAsDropDown(this.popupLayout);
				}
				break;
			case R.id.privacy_clear_imageview:
				this.answerEdit.setText("");
				break;
			case R.id.privacy_bottom_btn_ok:
				this.answerText = this.answerEdit.getText().toString().trim();
				this.requestText = this.setRequestEdit.getText().toString().trim();
				// Both values are trimmed first, so input made only of spaces counts as empty.
				if ((this.answerText.length() == 0) || (this.requestText.length() == 0)) {
					Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Each time OK passes the check, a new dialog replaces the one built in
					// onCreate.
					this.confirmDialog = new CommonDialog(this);
					this.confirmDialog.setTitle("移动手机卫士提醒您");
					this.confirmDialog.setMsg("移动手机卫士提醒您选择 '是'，则安全问题及密码修改成功 ，选择'否'，则将放弃修改安全问题及密码");
					this.confirmDialog.setButtonText(R.id.btn_left, "是");
					this.confirmDialog.setButtonText(R.id.btn_right, "否");
					this.confirmDialog.setButtonVisibility(R.id.btn_right, true);
					this.confirmDialog.setButtonVisibility(R.id.btn_middle, false);
					this.confirmDialog.setButtonOnClickListener(R.id.btn_left, this.yesListener);
					this.confirmDialog.setButtonOnClickListener(R.id.btn_right, this.noListener);
					this.confirmDialog.show();
				}
				break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_privacypasswordanswer);
		this.initView();
		this.intent = getIntent();
		this.iniData();
		this.iniPopupWindow();

		this.confirmDialog = new CommonDialog(this);
		this.settingsHelper = new PrivacyFlags(getApplicationContext());
		this.okButton.setOnClickListener(this);
		this.setModifyImage.setOnClickListener(this);
		this.clearImage.setOnClickListener(this);

		this.prefs = PrivacyPreferences.get(getApplicationContext());
		// One editor is created here and kept for the activity's lifetime; outside code reaches it
		// through getPrefsEditor.
		this.prefsEditor = this.prefs.edit();
		this.storedProblem = this.prefs.getString("priva_problem", "");
		this.storedAnswer = this.prefs.getString("priva_answer", "");

		this.problemPref = this.prefs.getString("priva_problem", "");
		// A stored question is shown as it is; if none is stored, a fixed default question goes
		// into the field.
		if (!this.storedProblem.equals("")) {
			this.setRequestEdit.setText(this.storedProblem);
		}
		else {
			this.setRequestEdit.setText("您的手机号为?");
		}

		this.titleBar.setOnBackListener(new ModifyBackListener(this));

		// Focus changes on the question and answer fields are handled by listener objects built
		// with this activity.
		this.setRequestEdit.setOnFocusChangeListener(new QuestionFocusListener(this));
		this.answerEdit.setOnFocusChangeListener(new AnswerFocusListener(this));
	}

   protected void onResume() {
	   super.onResume();
   }
}
