/*
 * Main privacy menu: each of five rows opens its own screen, and onCreate also decides whether to
 * offer importing leftover data. When RemainsManager returns a non-empty list, the stored real
 * password is encoded and checked against it. A match followed by a successful import marks the
 * data as checked. Otherwise a yes/no notice may appear, and its buttons and cancel action go to
 * listener objects. The static accessors let those listeners read the notice and store a second
 * dialog, and a null or empty list just marks the remains as checked.
 */
package com.torrovik.mobileguard.privacy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torrovik.mobileguard.BaseActivity;
import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.support.TitleBar;
import com.torrovik.mobileguard.ui.privacy.contact.PrivacyContactMainActivity;

import java.util.List;

import unnamed.CommonDialog;
import unnamed.EncodeUtil;
import unnamed.MenuBackListener;
import unnamed.MenuRightClickListener;
import unnamed.PrivacyFlags;
import unnamed.PrivacyPreferences;
import unnamed.RemainsChecker;
import unnamed.RemainsDialogCancelListener;
import unnamed.RemainsManager;
import unnamed.RemainsNoClickListener;
import unnamed.RemainsYesClickListener;

public class PrivacyMenuActivity extends BaseActivity implements View.OnClickListener {

	private CommonDialog secondDialog;
	private CommonDialog noticeDialog;
	private List<String> passwordList;
	private SharedPreferences prefs;
	private boolean privacyOpen;
	private boolean isFirstVisit;
	private boolean isInitialized = false;

	/**
	 * Both listeners are created during construction with this activity, so they exist before
	 * onCreate wires them into the notice dialog.
	 */
	View.OnClickListener yesListener = new RemainsYesClickListener(this);

	View.OnClickListener noListener = new RemainsNoClickListener(this);

	LinearLayout applockLayout;
	LinearLayout contactLayout;
	LinearLayout documentLayout;
	LinearLayout pictureLayout;
	LinearLayout videoLayout;
	TitleBar titleBar;
	private PrivacyFlags settingsHelper;

	// Checks for leftover privacy data and offers to import it.
	private void JudgeRemains()
	{
		this.passwordList = RemainsManager.getRemainList(this.getApplicationContext());
		if (this.passwordList != null&& this.passwordList.size() != 0)
		{
			boolean flag=RemainsManager.checkPassword(this.getApplicationContext(), this.passwordList, EncodeUtil.encode(this.prefs.getString("priva_password_real", ""), "utf-8"));
			if(flag && RemainsManager.importRemains(this, this.passwordList)){
				Toast.makeText(this, R.string.privacy_addremain_password_result_right_old, Toast.LENGTH_SHORT).show();
				RemainsManager.setRemainsChecked(getApplicationContext(), true);
			}else{
				Context context=getApplicationContext();
				List<String> passwordList=RemainsManager.getRemainList(context);
				RemainsChecker checkRemains= new RemainsChecker(context, passwordList.get(0));

				boolean noRemains=!checkRemains.hasRemains("i") && ! checkRemains.hasRemains("v") && ! checkRemains.hasRemains("f");
				if(noRemains){
					context=getApplicationContext();
					this.privacyOpen=prefs.getBoolean("priva_open", false);
					if(this.privacyOpen){
						// Returning here skips the notice in the same case where onCreate sets
						// skipNotice: nothing is found under any of the three keys and priva_open
						// is true.
						return;
					}
				}
				isFirstVisit=PrivacyFlags.isFlagSet("isFirstTo_comPrivacyMenu");
				if(!isFirstVisit){
					noticeDialog=new CommonDialog(this);
					noticeDialog.setOnCancelListener(new RemainsDialogCancelListener(this));
					this.noticeDialog.setTitle(R.string.cmcc_warm);
					this.noticeDialog.setMsg(R.string.privacy_notice_addremain);
					this.noticeDialog.setButtonText(R.id.btn_left, "是");
					this.noticeDialog.setButtonText(R.id.btn_right, "否");
					this.noticeDialog.setButtonVisibility(R.id.btn_right,true);
					this.noticeDialog.setButtonVisibility(R.id.btn_middle,false);
					this.noticeDialog.setButtonOnClickListener(R.id.btn_left, this.yesListener);
					this.noticeDialog.setButtonOnClickListener(R.id.btn_right, this.noListener);
					this.noticeDialog.show();
				}
			}
		}else{
			RemainsManager.setRemainsChecked(this.getApplicationContext(), true);
		}
	}

	/**
	 * These static accessors take the instance so listener classes outside this one can reach the
	 * dialogs.
	 */
	public static CommonDialog getNoticeDialog(PrivacyMenuActivity activity){
		return activity.noticeDialog;
	}
	public static void setSecondDialog(PrivacyMenuActivity activity, CommonDialog secondDialog){
		activity.secondDialog=secondDialog;
	}

	private void initmenuclick()
	{
		this.applockLayout.setOnClickListener(this);
		this.pictureLayout.setOnClickListener(this);
		this.videoLayout.setOnClickListener(this);
		this.documentLayout.setOnClickListener(this);
		this.contactLayout.setOnClickListener(this);
	}
	/**
	 * Each row id starts its own screen. The contact screen is started from this activity, while
	 * the others use the application context.
	 */
	public void onClick(View v){
		switch (v.getId()){
			case R.id.ll_applock:
				startActivity(new Intent(getApplicationContext(), PrivacyApplockActivity.class));
				break;
			case R.id.ll_privacy_picture:
				startActivity(new Intent(getApplicationContext(), PrivacyShowPhotoActivity.class));
				break;
			case R.id.ll_privacy_video:
				startActivity(new Intent(getApplicationContext(), PrivacyShowVideoActivity.class));
				break;
			case R.id.ll_privacy_document:
				startActivity(new Intent(getApplicationContext(), PrivacyShowDocumentActivity.class));
				break;
			case R.id.ll_privacy_contact:
				startActivity(new Intent(this, PrivacyContactMainActivity.class));
				break;
		}
	}

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacymenu);
        this.titleBar = ((TitleBar)findViewById(R.id.tb_privacymenu));
        this.applockLayout = ((LinearLayout)findViewById(R.id.ll_applock));
        this.pictureLayout = ((LinearLayout)findViewById(R.id.ll_privacy_picture));
        this.documentLayout = ((LinearLayout)findViewById(R.id.ll_privacy_document));
        this.contactLayout = ((LinearLayout)findViewById(R.id.ll_privacy_contact));
        this.videoLayout = ((LinearLayout)findViewById(R.id.ll_privacy_video));
        // prefs must be set before the remains check below, which reads priva_password_real and
        // priva_open from it.
        this.prefs = PrivacyPreferences.get(this.getApplicationContext());
        applockLayout.setOnClickListener(this);
        pictureLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        documentLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);

        this.settingsHelper = new PrivacyFlags(this.getApplicationContext());

        this.passwordList = RemainsManager.getRemainList(this.getApplicationContext());
        // A null or empty list means there is nothing to import, so the else branch marks the
        // remains as checked at once.
        if (this.passwordList != null&& this.passwordList.size() != 0)
        {
            boolean flag=RemainsManager.checkPassword(this.getApplicationContext(), this.passwordList, EncodeUtil.encode(this.prefs.getString("priva_password_real", ""), "utf-8"));
            // Because && short-circuits, importRemains runs only after checkPassword has accepted
            // the encoded stored password.
            if(flag && RemainsManager.importRemains(this, this.passwordList)){
                Toast.makeText(this, R.string.privacy_addremain_password_result_right_old, Toast.LENGTH_SHORT).show();
                RemainsManager.setRemainsChecked(getApplicationContext(), true);
            }else{
                Context context=getApplicationContext();
                List<String> passwordList=RemainsManager.getRemainList(context);
                // The checker takes the first entry of a freshly read list; get(0) relies on the
                // list still being non-empty, as tested above.
                RemainsChecker checkRemains= new RemainsChecker(context, passwordList.get(0));

                // noRemains is true only when hasRemains returns false for all three keys.
                boolean noRemains=!checkRemains.hasRemains("i") && ! checkRemains.hasRemains("v") && ! checkRemains.hasRemains("f");
                boolean skipNotice=false;
                if(noRemains){
                    context=getApplicationContext();
                    this.privacyOpen=prefs.getBoolean("priva_open", false);
                    // The notice is skipped only when nothing is left and priva_open is true. For
                    // example, no remains with priva_open false still reaches the first-visit
                    // check below.
                    skipNotice=this.privacyOpen;
                }
                if(!skipNotice){
                    isFirstVisit=PrivacyFlags.isFlagSet("isFirstTo_comPrivacyMenu");
                    // The flag is read here before setFlag below marks it, so whether the notice
                    // appears depends on an earlier onCreate having set it.
                    if(!isFirstVisit){
                        noticeDialog=new CommonDialog(this);
                        // Cancelling the dialog goes to RemainsDialogCancelListener. The left
                        // button goes to yesListener and the right button to noListener, and the
                        // middle button is hidden.
                        noticeDialog.setOnCancelListener(new RemainsDialogCancelListener(this));
                        this.noticeDialog.setTitle(R.string.cmcc_warm);
                        this.noticeDialog.setMsg(R.string.privacy_notice_addremain);
                        this.noticeDialog.setButtonText(R.id.btn_left, "是");
                        this.noticeDialog.setButtonText(R.id.btn_right, "否");
                        this.noticeDialog.setButtonVisibility(R.id.btn_right,true);
                        this.noticeDialog.setButtonVisibility(R.id.btn_middle,false);
                        this.noticeDialog.setButtonOnClickListener(R.id.btn_left, this.yesListener);
                        this.noticeDialog.setButtonOnClickListener(R.id.btn_right, this.noListener);
                        this.noticeDialog.show();
                    }
                }
            }
        }else{
            RemainsManager.setRemainsChecked(this.getApplicationContext(), true);
        }
        // This runs after the check on every path through onCreate, including when the notice was
        // skipped. Moving it earlier would make the check above always see the flag set.
        PrivacyFlags.setFlag("isFirstTo_comPrivacyMenu");
        this.titleBar.setOnBackListener(new MenuBackListener(this));
        this.titleBar.setRightButton("", new MenuRightClickListener(this));
    }
	
	public void onBackPressed(){
		super.onBackPressed();
		this.finish();
	}
}
