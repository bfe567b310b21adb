/*
 * Screen for sending a feedback message with an optional email address. On submit, onClick checks
 * network availability, a non-empty message and, when an email is given, its format. Only then
 * does it show a non-cancelable progress dialog and send a JSON payload through NetworkClient,
 * with FeedbackSubmitCallback receiving the outcome.
 */
package com.torrovik.mobileguard.home;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.TAActivity;
import com.torrovik.mobileguard.support.TitleBar;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.NetworkAvailability;
import unnamed.StringEncoder;
import unnamed.DeviceUtil;
import unnamed.NetworkClient;
import unnamed.FeedbackBackListener;
import unnamed.FeedbackSubmitCallback;

public class FeedbackActivity extends TAActivity implements View.OnClickListener {

	private Button submitButton;
	private EditText questionEdit, emailEdit;
	private TitleBar titleBar;
	private String emailRegex = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_feedback_submit:
			String question = questionEdit.getText().toString();
			String email = emailEdit.getText().toString();
			// Network availability is checked first, so without a connection the user sees the
			// network warning even when the message is empty.
			if(NetworkAvailability.isAvailable(getApplicationContext())) {
				if(question == null || "".equals(question)) {
					Toast.makeText(this, R.string.feedback_question_hint, Toast.LENGTH_SHORT).show();
					return;
				} else {
				if(email != null && !"".equals(email)) {
					if(!email.matches(emailRegex)) {
						Toast.makeText(this, R.string.wrong_email, Toast.LENGTH_SHORT).show();
						return ;
					}
				}
				// The progress dialog appears before the request is built, so a failure while
				// building still reaches onFailure in the catch below.
				showDialog(1);
				try {
					NetworkClient client = NetworkClient.getInstance();
					JSONObject json = new JSONObject();
					json.put("IMSI", DeviceUtil.getImsi(this));
					json.put("IMEI", DeviceUtil.getImei(this));
					json.put("UUID", 22);
					JSONArray array = new JSONArray();
					JSONObject object = new JSONObject();
					object.put("Message", question);
					object.put("Email", email);
					array.put(object);
					json.put("Message-body", array);
					// The whole JSON text, including the one-element Message-body array holding
					// message and email, is encoded with StringEncoder using utf-8 before sending.
					String param = StringEncoder.encode(json.toString(), "utf-8");
					client.sendFeedback(param, new FeedbackSubmitCallback(this));
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception while building or sending goes to the onFailure of a new
					// FeedbackSubmitCallback, the same callback type given to sendFeedback.
					new FeedbackSubmitCallback(this).onFailure(e);
				}
				}
			}else {
				Toast.makeText(this, R.string.warming_check_net_status, Toast.LENGTH_SHORT).show();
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
		titleBar.setOnBackListener(new FeedbackBackListener(this));
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getResources().getString(R.string.warming_waitting));
			// Not cancelable, so a back press does not dismiss it while the request is pending.
			progressDialog.setCancelable(false);
			return progressDialog;
		}
		return super.onCreateDialog(id);
	}
}
