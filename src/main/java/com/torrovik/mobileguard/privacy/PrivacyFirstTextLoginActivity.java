/*
 * Checks a password typed on first login against a stored list and, on a match, imports that data
 * and opens PrivacyMenuActivity. onCreate wires the login button, the save-password checkbox and
 * the title-bar back listener, then forces the soft keyboard open. onClick hides the keyboard
 * again, encodes the trimmed input and hands it to RemainsManager for the check and the import.
 * One Toast is reused for the failure messages.
 */
package com.torrovik.mobileguard.privacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;

import java.util.List;

import unnamed.EncodeUtil;
import unnamed.FirstLoginBackListener;
import unnamed.RemainsManager;
import unnamed.SavePasswordCheckedListener;

public class PrivacyFirstTextLoginActivity extends BaseActivity implements View.OnClickListener {

	Button loginButton;
	CheckBox savePwdCheckBox;
	Toast toast;
	TitleBar titleBar;
	public EditText accountEdit;
	private List<String> passwordList;
	private InputMethodManager inputMethodManager;

	/**
	 * A static getter that takes the instance, so listeners outside the class can reach the
	 * keyboard manager.
	 */
	public static InputMethodManager getInputMethodManager(PrivacyFirstTextLoginActivity activity){
		return activity.inputMethodManager;
	}

	private void initView()
	  {
	    this.titleBar = ((TitleBar)findViewById(R.id.tbtextfirsttextLogin));
	    this.accountEdit = ((EditText)findViewById(R.id.privacy_login_edit_account));
	    this.savePwdCheckBox = ((CheckBox)findViewById(R.id.privacy_login_cb_savepwd));
	    this.loginButton = ((Button)findViewById(R.id.privacy_login_option));
	  }
	  
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_privacyfirsttextlogin);
	    this.initView();
	    this.loginButton.setOnClickListener(this);
	    this.savePwdCheckBox.setOnCheckedChangeListener(new SavePasswordCheckedListener(this));
	    
	    this.inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
	    // When isActive reports false, an extra toggle runs first; the next call then forces the
	    // keyboard to show.
	    if(!this.inputMethodManager.isActive()){
	    	this.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	    }
	    this.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	    this.titleBar.setOnBackListener(new FirstLoginBackListener(this));
	  }
	  
	  public void onBackPressed(){
		  // super.onBackPressed finishes this activity, and the menu is then started so that back
		  // leads there.
		  super.onBackPressed();
		    startActivity(new Intent(this.getApplicationContext(), PrivacyMenuActivity.class));
		    finish();
	  }
	  
	private void showToast(CharSequence text){
		// Reusing one Toast lets a new message replace the one on screen instead of queueing
		// behind it.
		if (this.toast == null) {
		      this.toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		      this.toast.setGravity(Gravity.CENTER, 0, 0);
		}else {
		      this.toast.setText(text);
		}
	    this.toast.show();
	}

	public void onClick(View v){
		switch (v.getId()){
			case R.id.privacy_login_option:
				if(this.inputMethodManager.isActive())
				{
					this.inputMethodManager.hideSoftInputFromWindow(this.accountEdit.getWindowToken(), 0);
				}
				String password = this.accountEdit.getText().toString().trim();
				// The stored list is read again on every tap, and the typed text is encoded with
				// EncodeUtil as UTF-8 before RemainsManager compares it.
				this.passwordList=RemainsManager.getRemainList(getApplicationContext());
				String encodedPassword = EncodeUtil.encode(password, "utf-8");
				boolean flag=RemainsManager.checkPassword(getApplicationContext(), passwordList, encodedPassword);
				if(flag){
					// Success needs both a password match and a successful import; only then is
					// the remains flag set and the menu opened. A failed import keeps the user on
					// this screen with a toast.
					if (RemainsManager.importRemains(getApplicationContext(), passwordList))
					{
						Toast.makeText(getApplicationContext(), R.string.privacy_addremain_password_result_right, Toast.LENGTH_SHORT).show();
						RemainsManager.setRemainsChecked(this.getApplicationContext(), true);
						startActivity(new Intent(this.getApplicationContext(), PrivacyMenuActivity.class));
						finish();
					}else{
						showToast("导入异常");
					}
				}else{
					showToast("密码错误，请重试");
				}
				break;
		}
	}
}
