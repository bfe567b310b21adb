/*
 * Shows a prompt for the number, remark and duration passed in the launching Intent. From it the
 * user can open the call-button screen, add the number to the black list, or close the prompt.
 * onCreate reads the extras and obtains the black-list, white-list, attribution and rule-settings
 * instances before initUI, since the click handler uses them. A checkbox writes the remark-prompt
 * setting.
 */
package com.torrovik.mobileguard.harass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.dal.BlackHistoryDal;
import com.torrovik.mobileguard.harass.dal.WhiteHistoryDal;
import com.torrovik.mobileguard.harass.entity.BlackListEntity;

import unnamed.ContactNameHelper;
import unnamed.HarassRuleSettings;
import unnamed.NumberAttributionQuery;

public class HarassRemarkPromptActivity extends Activity implements OnClickListener{
	/**
	 * 拨号的号码
	 */
	private String mNumber;
	/**
	 * 拨入的号码的标记
	 */
	private String mRemark;
	/**
	 * 通话时长
	 */
	private long mDuration;
	private TextView tv_remark_prompt_content;
	private TextView tv_remark_prompt;
	private TextView tv_ring_duration;
	private CheckBox cb_no_again;
	/**
	 * Rule settings; only the remark-prompt switch is written here.
	 */
	HarassRuleSettings mFilterFactory; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_harass_remark_prompt);
		mNumber=getIntent().getStringExtra("number");
		mRemark=getIntent().getStringExtra("remark");
		mDuration=getIntent().getLongExtra("duration", 0);
		if (TextUtils.isEmpty(mNumber)) {
			finish();
		}
		mBlackListService=BlackHistoryDal.getInstance(this);
		mWhiteListService=WhiteHistoryDal.getInstance(this);
		mRegionsService=NumberAttributionQuery.getInstance(this);
		mFilterFactory=HarassRuleSettings.getInstance(this);
		initUI();
	}
	/**
	 * 黑名单服务
	 */
	private BlackHistoryDal mBlackListService;
	/**
	 * 白名单服务
	 */
	private WhiteHistoryDal mWhiteListService;
	/**
	 * 号码归属地服务
	 */
	private NumberAttributionQuery mRegionsService;
	private void initUI(){
		tv_remark_prompt_content=(TextView) findViewById(R.id.tv_remark_prompt_content);
		tv_remark_prompt=(TextView) findViewById(R.id.tv_remark_prompt);
		tv_ring_duration=(TextView) findViewById(R.id.tv_ring_duration);
		findViewById(R.id.btn_view).setOnClickListener(this);
		findViewById(R.id.btn_add_2_black).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		cb_no_again=(CheckBox) findViewById(R.id.cb_no_again);
		cb_no_again.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Stores the inverse of the checkbox: checking it disables the remark prompt and
				// unchecking enables it again.
				mFilterFactory.setRemarkPromptEnabled(!isChecked);
			}
		});
		// The number is wrapped in a coloured font tag inside the remark_prompt_content format
		// string and rendered with Html.fromHtml.
		String str=getString(R.string.remark_prompt_content, "<font color='#F27935'>"+mNumber+"</font>");
		tv_remark_prompt_content.setText(Html.fromHtml(str));
		
		if(!TextUtils.isEmpty(mRemark)) {
			// The remark is split on single spaces. The first token becomes a label and the second
			// is highlighted after a colon, so "A B" shows "A:B" with B coloured. Tokens past the
			// second are dropped, and with fewer than two tokens the line is hidden.
			String[] ss=mRemark.split(" ");
			if(ss.length>1) {
				tv_remark_prompt.setText(Html.fromHtml(ss[0]+":<font color='#F27935'>"+ss[1]+"</font>"));
			}else {
				tv_remark_prompt.setVisibility(View.GONE);
			}
		}else{
			tv_remark_prompt.setVisibility(View.GONE);
			
		}
		
		// The duration is in milliseconds and shown as zero-padded mm:ss; for example, 125000
		// gives mins 2 and second 5, so "02:05". Minutes are not capped at 59, and a missing extra
		// shows "00:00".
		long mins = mDuration/1000/60;
		long second = (mDuration/1000)%60;
		String minStr = (mins>=10)?String.valueOf(mins):("0"+mins);
		String secondStr = (second>=10)?String.valueOf(second):("0"+second);
		String durationStr = "<font color='#F27935'>"+minStr+":"+secondStr+"</font>";
		tv_ring_duration.setText(Html.fromHtml(getString(R.string.ring_duration, durationStr)));
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_view:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL_BUTTON);
			startActivity(intent);
		// btn_view has no break, so after opening the call-button screen it falls through here and
		// closes this prompt.
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_add_2_black:
			BlackListEntity entity=new BlackListEntity();
			entity.setPhoneNumber(mNumber);
			// Blocks both calls and SMS, filling in the attribution, the contact name and the
			// current time.
			entity.setBlockedType(BlockEntries.Calls_Sms);
			entity.setAttribution(mRegionsService.getAttribution(mNumber));
			entity.setDisplayName(ContactNameHelper.getContactName(this, mNumber));
			entity.setDateTime(System.currentTimeMillis());
			boolean result=mBlackListService.insert(entity);
			// After a successful insert the number is removed from the white list so it is not on
			// both lists. The prompt closes whether or not the insert succeeded.
			if(result){
				mWhiteListService.delebyNumber(mNumber);
				Toast.makeText(HarassRemarkPromptActivity.this, R.string.add_2_black_success, Toast.LENGTH_SHORT).show();
			}
			finish();
			break;
		}
	}
	
}
