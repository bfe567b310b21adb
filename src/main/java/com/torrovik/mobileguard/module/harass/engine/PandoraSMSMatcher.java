/*
 * Decides how an incoming SMS is treated by checking its sender and its text against several
 * sources: a sender rule for numbers that start with "106", a sensitive-word list, the user's
 * keywords from KeywordDao, native rule matching through ParseSms, and the phone's outgoing call
 * log and sent box. Call parse first for each message, because it fills the inherited mNumber and
 * service_center from the PDUs, and matchCallOutHistory, matchSmsOutHistory, matchSpecialList and
 * matchSystemWhiteList all read mNumber. One shared instance from getInstance holds the context
 * and a reusable text builder, so each new message overwrites the previous message's state.
 */
package com.torrovik.mobileguard.module.harass.engine;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.torrovik.mobileguard.module.harass.entity.KeywordEntity;

import java.util.List;

import unnamed.CallLogManager;
import unnamed.LogUtil;
import unnamed.NumberTrustLevel;
import unnamed.PhoneNumberHelper;
import unnamed.SmsInterceptor;
import unnamed.KeywordDao;
import unnamed.NumberMatcher;
import unnamed.SensitiveWordList;
import unnamed.SmsDataManager;
import unnamed.SmsTextEncoder;
import unnamed.ToastUtil;

public class PandoraSMSMatcher extends NumberMatcher {
	/**
	 * Reused by every call to parse and emptied at the start of each one; parse returns a new
	 * String copy, but the builder itself is shared.
	 */
	private StringBuilder smsBuilder = new StringBuilder();
	private static PandoraSMSMatcher mInstance;
	/**
	 * Sensitive-word list whose words collection matchSystemWhiteList searches for the exact
	 * sender number.
	 */
	private SensitiveWordList mTxtWhiteListDao;

	private PandoraSMSMatcher(Context context) {
		// mContext is inherited from NumberMatcher, not declared here; the constructor is private
		// so instances come only from getInstance.
		mContext = context;
		mTxtWhiteListDao = SensitiveWordList.getInstance(mContext);
	}

    /**
     * 判断移动特殊服务
     */
    public static boolean begin106endsOthers( String number )
    {
        // Returns true only when the number starts with "106" and also ends with one of the listed
        // suffixes. For example, "10695588" starts with 106 and ends with "95588", so it returns
        // true, while "95588" alone fails the prefix check and returns false. A null number throws
        // NullPointerException at startsWith.
        boolean result = false;
        final String[] mobileServiceNumbers = { "95599", "95588", "95533",
                "95555", "95519", "11185", "185", "1851111", "95559", "9888",
                "9556800", "95568", "95558", "95561", "95595", "95577",
                "95526", "601169", "96228", "95508", "95519", "95080",
                "96799", "9888", "95511", "9507" };
        String serviceNumBegin = "106";
        boolean beginWithServiceNumber = false;
        boolean endWithServiceNumber = false;
        beginWithServiceNumber = number.startsWith( serviceNumBegin );
        if ( beginWithServiceNumber )
        {
            for ( int i = 0; i < mobileServiceNumbers.length; i++ )
            {
                endWithServiceNumber = number.endsWith( mobileServiceNumbers[i] );
                if ( endWithServiceNumber )
                {
                    result = true;
                    break;
                }
            }
        }
        if ( beginWithServiceNumber )
        {
            if ( endWithServiceNumber )
            {
                result = true;
            }
        }
        return result;
    }

	/**
	 * 加密短信内容。
	 */
	@Deprecated
	public static native String encodingDataFromJNI(Context context,
			String originalContent, String mAKXK);

	/**
	 * 解密短信内容。
	 */
	@Deprecated
	public static native String decodingDataFromJNI(Context context,
			String originalContent, String mAKXK);

	/**
	 * 匹配不安全短信规则。
	 */
	public static native int ParseSms(AssetManager assetManager,
			Context context, String sdMetaDir, String sms, int nUserType);

	public static PandoraSMSMatcher getInstance(Context context) {
		// Lazy singleton with no synchronization; the instance keeps the first caller's context,
		// and context arguments from later calls are ignored.
		if (mInstance == null) {
			mInstance = new PandoraSMSMatcher(context);
		}
		return mInstance;
	}

	/**
	 * 匹配短信正文中自定义关键字
	 */
	public NumberTrustLevel keyWordsMatcher(String msgBody) {
		// Returns Intercepted as soon as any stored keyword occurs in the body as a case-sensitive
		// substring, otherwise Trusted. A null or empty keyword list leaves the result Trusted.
		// For example, the keyword "loan" intercepts "cheap loan now".
		NumberTrustLevel result = NumberTrustLevel.Trusted;
		List<KeywordEntity> dataList = KeywordDao.getInstance(mContext)
				.findAll();
		if (dataList != null) {
			LogUtil.error("SmsFilter", "自定义关键字拦截！进行匹配" + dataList.size());
			for (KeywordEntity keyword : dataList) {
				if (msgBody.contains(keyword.getKeyword())) {
					result = NumberTrustLevel.Intercepted;
					return result;
				}
			}
		}
		return result;
	}

	/**
	 * 判断是否是通话历史
	 */
	public boolean matchCallOutHistory() {
		// Looks up the mNumber set by the last parse, so this gives the answer for the current
		// message only if parse ran first.
		boolean callEachOther = false;
		CallLogManager calllogDao = CallLogManager.getInstance(mContext);
		callEachOther = calllogDao.hasOutgoingCall(mNumber);
		if (callEachOther) {
			LogUtil.info(SmsInterceptor.class, "发现给该号码打过电话，放行");
		}
		return callEachOther;
	}

	/**
	 * 匹配短信正文的JNI接口。
	 *
	 * @param smsBody 短信正文。
	 * @return JNI返回0时为拦截，其它值为信任。
	 */
	public NumberTrustLevel matchKeywords(String smsBody, int notify) {
		synchronized (smsBody) {
			NumberTrustLevel result = NumberTrustLevel.Trusted;

			// The body is encoded before matching, and ParseSms receives the encoded text together
			// with the assets, the files directory path and notify as its nUserType. A native
			// result of 0 marks the message Intercepted, and any other value keeps it Trusted.
			smsBody = SmsTextEncoder.encode(smsBody);
			if (ParseSms(mContext.getAssets(), mContext, mContext.getFilesDir()
					.getAbsolutePath(), smsBody, notify) == 0) {
				result = NumberTrustLevel.Intercepted;
				ToastUtil
						.writeLog("匹配短信关键字成功 ");
			} else {
				ToastUtil.writeLog("未匹配到短信关键字");
			}
			return result;
		}
	}

	/**
	 * 判断是否是发件箱的历史记录
	 */
	public boolean matchSmsOutHistory() {
		// Returns true when the sent-SMS provider has at least one row whose address matches the
		// current sender. An empty or null mNumber skips the query and returns false, and so does
		// a null cursor.
		boolean callEachOther = false;
		SmsDataManager smsDao = SmsDataManager.getInstance(mContext);
		String number = mNumber;
		if (!TextUtils.isEmpty(number)) {
			String[] projection = {"_id", "address"};
			String[] selectionArgs = {number};
			Cursor cursor = smsDao.context.getContentResolver().query(
					SmsDataManager.sentUri, projection,
					" address = ? or address = ? ", selectionArgs, "date desc");
			if (cursor != null) {
				callEachOther = cursor.getCount() > 0;
				// The cursor is closed right after its count is read, so the provider resource is
				// released on this path.
				cursor.close();
			}
		}
		if (callEachOther) {
			LogUtil.info(SmsInterceptor.class, "发现给该号码发过短信，放行");
		}
		return callEachOther;
	}

	/**
	 * 匹配特殊号码列表
	 */
	public boolean matchSpecialList() {
		boolean isInMatcher = false;
		// Only this prefix check sets the return value; for example, "1252002612345" gives true.
		isInMatcher = mNumber.startsWith("12520026");
		if (isInMatcher) {
			LogUtil.debug(PandoraSMSMatcher.class,
					"matchSpecialList----FentionServiceNumber");
		} else {
			// 飞信号码的结果不影响返回值
			isFentionNumber();
		}
		return isInMatcher;
	}

	/**
	 * 判断是否是系统白名单
	 */
	public boolean matchSystemWhiteList() {
        boolean isWhiteList = false;
        // An empty or null number is never whitelisted. The "106" service-number rule is tried
        // first, and only numbers that fail it are looked up in the sensitive-word list by exact
        // membership.
        if ( !TextUtils.isEmpty( mNumber ) )
        {
            String ss = mNumber;
            if ( begin106endsOthers( ss ) )
            {
                isWhiteList = true;
            }
            else
            {
                isWhiteList = mTxtWhiteListDao.words.contains( mNumber );
            }
        }
		return isWhiteList;
	}

	/**
	 * 判断是否是飞信号码
	 */
	private boolean isFentionNumber() {
		// Returns true when the number starts with "12520" and the text left after removing
		// "12520" does not start with "070". For example, "125201381234" leaves "1381234", giving
		// true, while "12520070123" leaves "070123", giving false. replace removes every
		// occurrence of "12520", not only the leading one, and the catch turns a null mNumber into
		// false.
		boolean isFetion = false;
		try {
			String numberInMatcher = mNumber;
			if (numberInMatcher.startsWith("12520")) {
				String subMatcher = numberInMatcher.replace("12520", "");
				if (!subMatcher.startsWith("070")) {
					isFetion = true;
				}
			}
		} catch (Exception e) {
		}
		return isFetion;
	}
	/**
	 * Rebuilds one message from the "pdus" array in the broadcast bundle: each PDU becomes an
	 * SmsMessage, and the bodies are joined in PDU order. mNumber and service_center end up
	 * holding the values from the last PDU, with the address first normalized by the superclass
	 * parse and then stripped of its country code. A bundle with no "pdus" entry makes objPdus
	 * null, and reading its length throws NullPointerException.
	 */
	public String parse(Bundle bundle) {
		synchronized (bundle) {
			// Clears text left in the shared builder by the previous message before the new bodies
			// are appended.
			smsBuilder.delete(0, smsBuilder.length());
			Object[] objPdus = (Object[]) bundle.get("pdus");
			SmsMessage[] msg = new SmsMessage[objPdus.length];
			for (int i = 0; i < objPdus.length; i++) {
				LogUtil.verbose(PandoraSMSMatcher.class, "Get the No.["+i+"1] SMS");
				msg[i] = SmsMessage.createFromPdu((byte[]) objPdus[i]);
				LogUtil.verbose(PandoraSMSMatcher.class, msg[i].getOriginatingAddress() + " " + msg[i].getMessageBody() + ' ' + msg[i].getIndexOnIcc());
			}
			for (SmsMessage curMsg : msg) {
				mNumber = super.parse(curMsg.getOriginatingAddress());
				mNumber = PhoneNumberHelper.stripCountryCode(mNumber);
				service_center = curMsg.getServiceCenterAddress();
				smsBuilder.append(curMsg.getMessageBody());
			}
			return smsBuilder.toString();
		}
	}
}
