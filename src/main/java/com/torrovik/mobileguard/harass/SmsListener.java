/*
 * Watches for content changes and, after each one, reads the SMS outbox through SmsContent and
 * looks at its first entry. A prompt appears only when all of these hold: the entry is new, its
 * body equals oldSms, its recipient differs from the last one prompted for, the recipient is not
 * one of two fixed numbers, and it is not already blacklisted. The prompt is a system-level dialog
 * asking whether to blacklist the recipient, and accepting writes a BlackListEntity through
 * BlackHistoryDal. The static fields are shared by every instance of the listener.
 */
package com.torrovik.mobileguard.harass;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.dal.BlackHistoryDal;
import com.torrovik.mobileguard.harass.entity.BlackListEntity;
import com.torrovik.mobileguard.harass.entity.SmsHistoryEntity;
import com.torrovik.mobileguard.tmsecure.utils.PhoneInfoUtil;

import java.util.List;

import unnamed.apj;
import unnamed.pg;

public class SmsListener extends ContentObserver {

	private List<SmsHistoryEntity> infos = null;
	apj dialog = null;
	public static String oldNumber = "";
	int listenerCount = 0;
	public static String oldSms = "0000";
	/**
	 * Date time of the first outbox entry last handled, -1 until the first change arrives.
	 */
	long mOld = -1;
	public static String mCurrentSms = "";
	Thread mThread = null;
	BlackHistoryDal blackListService;
	pg mRegionsService;
	public static boolean isDailogShow = false;
	boolean state = false;
	Context service;
	
	public SmsListener(Handler handler) {
		super(handler);
		mRegionsService = pg.a(service);
	}
	
	public SmsListener(Handler handler, Context context) {
		super(handler);
		service = context;
		mRegionsService = pg.a(service);
	}
	
	@Override
	public void onChange(boolean selfChange) {
		// 执行操作
		Uri uri = Uri.parse("content://sms/outbox");

		SmsContent content = new SmsContent(service, uri);
		if (infos != null && infos.size() > 0) {
			infos.clear();
		}
		// infos is replaced with a fresh list on every change; when the outbox is empty nothing
		// further happens.
		infos = content.getSmsInfo();
		// If onChange fires twice for one message, the second call sees the same getDateTime() as
		// mOld and stops here, so each message is considered once.
		if (infos.size() != 0 && mOld != infos.get(0).getDateTime()) {
			mOld = infos.get(0).getDateTime();
			mCurrentSms = infos.get(0).getPhoneNumber();
			if (PhoneInfoUtil.getNetworkOperatorCode(service) == 0) {
				if (oldSms.equals(infos.get(0).getBody())) {
					// oldNumber holds the last recipient prompted for, so sending oldSms to that
					// recipient again shows no second dialog; the middle button leaves it set, and
					// only the left button resets it to empty.
					if (!oldNumber.equals(infos.get(0).getPhoneNumber())) {
						if (!(infos.get(0).getPhoneNumber().equals("10086")) && !(infos.get(0).getPhoneNumber().equals("10010"))) {
							// The blacklist check uses the number with +86 removed, so +8612345
							// and 12345 are treated as the same entry.
							blackListService = BlackHistoryDal
									.getInstance(service);
							/* 如果已经在黑名单了，就不提示。 */
							if (!blackListService.exits(infos.get(0)
									.getPhoneNumber().replace("+86", ""))) {
								oldNumber = infos.get(0).getPhoneNumber();
								/* 显示dialog */
								final apj shownDialog = new apj(service);
								// The listeners close shownDialog rather than the dialog field,
								// which a later prompt may already have replaced.
								final String shownNumber = infos.get(0).getPhoneNumber();
								dialog = shownDialog;
								dialog.setTitle("黑名单");
								dialog.setMsg(Html
										.fromHtml("您已选择退订<font color='#F27935' >"
												+ infos.get(0).getPhoneNumber()
												+ "</font>的信息，是否将该号码加入黑名单？"));
								dialog.setButtonOnClickListener(R.id.btn_middle,
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												shownDialog.dismiss();
											}
										});
								dialog.setButtonOnClickListener(R.id.btn_left,
										new View.OnClickListener() {
	
											@Override
											public void onClick(View v) {
												blackListService = BlackHistoryDal
														.getInstance(service);
												BlackListEntity entity = new BlackListEntity();
												entity.setBlockedType(BlockEntries.Calls_Sms);
												// shownNumber is captured when the dialog opens, so it is
												// the recipient shown in this dialog.
												entity.setPhoneNumber(shownNumber);
												entity.setAttribution(mRegionsService.b(shownNumber));
												blackListService.insert(entity);
												oldNumber = "";
												shownDialog.dismiss();
											}
										});
								// TYPE_SYSTEM_ALERT lets the dialog appear from this observer's
								// context outside any activity window; Android requires the
								// overlay permission for this window type.
								dialog.getWindow().setType(
										WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
								dialog.show();
							}
						}
					}
				}
			}
			
			super.onChange(selfChange);
		}
	
	}
}
