/*
 * Shows a feedback screen with a question field and an email field. On submit it checks the
 * network, rejects an empty question or a malformed email, then posts a JSON payload through the
 * HttpSender held by ClientInfoSender. Managed dialog 1, a non-cancelable progress dialog built in
 * onCreateDialog, stays up until the response handler dismisses it. Each outcome is shown as a
 * toast. Only the success callback closes the activity, even when the server reports failure.
 */
package com.torrovik.mobileguard.settings;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.base.BaseActivity;
import com.torrovik.mobileguard.components.TitleBar;

import org.json.JSONObject;

import unnamed.ClientInfoSender;
import unnamed.HttpSender;
import unnamed.JsonResponseHandler;
import unnamed.LogUtil;
import unnamed.NetworkUtils;
import unnamed.ResponseParser;

/**
 * 意见反馈页面
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private Button submitButton;
	private EditText questionEdit;
	private EditText emailEdit;
	private TitleBar titleBar;
	private String emailReg = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

	// 验证Email格式
	private boolean vilidEmail(String email) {
		// Returns true for null, so a null email passes here. onClick rejects empty input
		// separately.
		boolean isValid = true;
		if (null == email)
			return true;
		if (!email.matches(emailReg)) {
			isValid = false;
		}
		return isValid;

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_feedback_submit: // 提交
			// The question is not trimmed, so text made only of spaces passes the emptiness check.
			// The email is trimmed before validation.
			String question = questionEdit.getText().toString();
			String email = emailEdit.getText().toString().trim();
			// 需要检测网络是否可用
			if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
				if (question == null || "".equals(question)) {
					Toast.makeText(FeedbackActivity.this,
							R.string.feedback_question_hint,
							Toast.LENGTH_SHORT).show();
					return;
				}
				LogUtil.info("dev", "----main---" + vilidEmail(email));
				if (email == null || TextUtils.isEmpty(email)
						|| !vilidEmail(email)) {
					Toast.makeText(FeedbackActivity.this, R.string.wrong_email,
							Toast.LENGTH_SHORT).show();
					return;
				}

				// Opens the progress dialog built by onCreateDialog(1). Both response callbacks
				// dismiss it.
				showDialog(1);
				try {
					ClientInfoSender infoSender = ClientInfoSender.getInstance(getApplicationContext());
					JsonResponseHandler myhandler = new JsonResponseHandler() {

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							dismissDialog(1);
							final String resp = FeedbackActivity.this
									.getResources().getString(
											R.string.feedback_result_failure);
							// The toast is posted through runOnUiThread, whatever thread delivers
							// the callback.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(FeedbackActivity.this, resp,
											Toast.LENGTH_LONG).show();
								}
							});

						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								// ResponseParser decides the success flag from the response body.
								// A parse exception skips both toasts.
								boolean result = ResponseParser
										.parseBooleanResultLenient(content);
								if (result) {
									final String resp = FeedbackActivity.this
											.getResources()
											.getString(
													R.string.feedback_result_success);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(FeedbackActivity.this, resp,
													Toast.LENGTH_LONG).show();
										}
									});
								} else {

									final String resp = FeedbackActivity.this
											.getResources()
											.getString(
													R.string.feedback_result_failure);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(FeedbackActivity.this, resp,
													Toast.LENGTH_LONG).show();
										}
									});
								}

							} catch (Exception e) {
								e.printStackTrace();
							}finally{
								dismissDialog(1);
								FeedbackActivity.this.finish();
							}

						}
					};
					
					HttpSender httpSender = infoSender.httpSender;

					// Builds {"IMEI","IMSI","UUID","VERSION","Message-body":{"Message","Email"}},
					// taking the device fields from static values on ClientInfoSender.
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("IMEI", ClientInfoSender.imei);
					jsonObj.put("IMSI", ClientInfoSender.imsi);
					jsonObj.put("UUID", 25);
					jsonObj.put("VERSION", ClientInfoSender.version);
					JSONObject msgbody = new JSONObject();
					msgbody.put("Message", question);
					msgbody.put("Email", email);
					jsonObj.put("Message-body", msgbody);
					String content = jsonObj.toString();

					httpSender.postData(content, myhandler);

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				Toast.makeText(FeedbackActivity.this,
						R.string.warning_check_net_status, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_feedback);
		submitButton = (Button) findViewById(R.id.btn_feedback_submit);
		questionEdit = (EditText) findViewById(R.id.et_feedback_question);
		emailEdit = (EditText) findViewById(R.id.et_feedback_email);
		titleBar = (TitleBar) findViewById(R.id.tb);

		submitButton.setOnClickListener(this);
		questionEdit = (EditText) findViewById(R.id.et_feedback_question);
		emailEdit = (EditText) findViewById(R.id.et_feedback_email);

		titleBar.setOnTitleClickListener(new TitleBar.TitleClickListener() {

			@Override
			public void onRightClicked(View titlebar, View v) {
			}

			@Override
			public void onRight2Clicked(View titlebar, View v) {

			}

			@Override
			public void onLeftClicked(View titlebar, View v) {
				FeedbackActivity.this.finish();
			}
		});

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg = null;
		switch (id) {
		case 1: // 显示提示

			ProgressDialog pdialog = new ProgressDialog(FeedbackActivity.this);
			dlg = pdialog;
			pdialog.setMessage(this.getResources().getString(
					R.string.warming_waitting));
			// Not cancelable, so back cannot close it while the request is pending.
			pdialog.setCancelable(false);
			break;

		default:
			// Any other id is left to the default Activity handling.
			dlg = super.onCreateDialog(id);
			break;
		}
		return dlg;
	}
}
