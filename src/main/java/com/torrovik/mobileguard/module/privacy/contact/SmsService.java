package com.torrovik.mobileguard.module.privacy.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SmsItem;

public class SmsService {
	private static SmsService instance;
	private Context context;

	private SmsService(Context context) {
		this.context = context;
	}

	/**
	 * A context is required only while no instance exists; after that, a null or different context
	 * is accepted and ignored. The null check is repeated inside the class lock so that two
	 * threads making a first call don't both create an instance.
	 */
	public static SmsService getInstance(Context context) {
		if (instance == null && context == null) {
			throw new IllegalArgumentException(
					"Argument context can't be null!!!");
		}

		if (instance == null) {
			synchronized (SmsService.class) {
				if (instance == null) {
					instance = new SmsService(context);
				}
			}
		}

		return instance;
	}

	public final synchronized List<SmsItem> getSmsList() {

		Map<String, String> contactNameMap = buildContactNameMap();
		List<SmsItem> smsList = new ArrayList<SmsItem>();
		try {
			// 获取短信
			ContentResolver cr = context.getContentResolver();
			String[] projection = new String[] { "_id", "address", "person",
					"body", "date", "subject", "type", "thread_id", "locked",
					"protocol", "reply_path_present", "status",
					"service_center" };
			Uri uri = Uri.parse("content://sms");
			// The provider wraps the selection in parentheses, so the unbalanced parentheses here
			// close the WHERE clause and append GROUP BY thread_id. This gives one row per thread
			// among messages with a non-empty address, ordered by date descending.
			Cursor cur = cr.query(uri, projection, "length(address)>0"
					+ ") group by (thread_id", null, "date DESC");
			// An empty or null cursor leaves smsList empty, and an empty list is returned.
			if (cur != null && cur.moveToFirst()) {
				int addressIdx = cur.getColumnIndex("address");
				int bodyIdx = cur.getColumnIndex("body");
				int dateIdx = cur.getColumnIndex("date");
				int typeIdx = cur.getColumnIndex("type");
				int threadIdIdx = cur.getColumnIndex("thread_id");
				int lockedIdx = cur.getColumnIndex("locked");
				int protocolIdx = cur.getColumnIndex("protocol");
				int replyPathPresentIdx = cur.getColumnIndex("reply_path_present");
				int statusIdx = cur.getColumnIndex("status");
				int serviceCenterIdx = cur.getColumnIndex("service_center");
				int subjectIdx = cur.getColumnIndex("subject");
				do {
					// The lookup key is normalized exactly as in buildContactNameMap, so "+86 138
					// 0000 0000" becomes "13800000000". The stored address below only has "+86"
					// removed from the raw value.
					String originalAddress = cur.getString(addressIdx);
					String address = PhoneNumberUtils.formatNumber(originalAddress)
							.replace("+86", "");
					address = address.replace(" ", "");
					SmsItem smsItem = new SmsItem();
					// An address with no matching contact leaves contactName null.
					smsItem.contactName = contactNameMap.get(address);
					smsItem.address = cur.getString(addressIdx).replace("+86", "");
					smsItem.body = cur.getString(bodyIdx);
					smsItem.date = cur.getLong(dateIdx);
					smsItem.locked = cur.getInt(lockedIdx);
					smsItem.protocol = cur.getInt(protocolIdx);
					smsItem.subject = cur.getString(subjectIdx);
					smsItem.serviceCenter = cur.getString(serviceCenterIdx);
					smsItem.status = cur.getInt(statusIdx);
					smsItem.replyPathPresent = cur.getInt(replyPathPresentIdx);
					smsItem.threadId = cur.getInt(threadIdIdx);
					smsList.add(smsItem);
				} while (cur.moveToNext());
			}
			if (cur != null) {
				cur.close();
			}
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}
		return smsList;
	}

	private synchronized Map<String, String> buildContactNameMap() {
		// Maps each normalized number to a display name. If two contacts share a number, the later
		// one in SORT_KEY_ALTERNATIVE order wins, because put overwrites the earlier entry.
		String[] projection = new String[] { Phone.NUMBER, Phone.DISPLAY_NAME, };
		Map<String, String> contactNameMap = new HashMap<String, String>();
		try {
			// Rows with a null or empty name or number are filtered out by the query, so every map
			// entry has both.
			Cursor cur = context.getContentResolver().query(Phone.CONTENT_URI,
					projection,
					"((" + Phone.DISPLAY_NAME + " NOT NULL) AND ("
							+ Phone.DISPLAY_NAME + " != '' ) AND ("
							+ Phone.NUMBER + " NOT NULL) AND (" + Phone.NUMBER
							+ " != ''" + "))", null, Phone.SORT_KEY_ALTERNATIVE);
			if (cur == null) {
				Log.d("zhangsan", "cur == null ");
			}
			if (cur.moveToFirst()) {
				do {
					String originalNumber = cur
							.getString(cur.getColumnIndex(Phone.NUMBER));
					String number = PhoneNumberUtils.formatNumber(originalNumber)
							.replace("+86", ""); // 如果手机号存的是+86开头则去掉
					// 去掉number中包含的空格
					number = number.replace(" ", "");
					String name = cur.getString(cur
							.getColumnIndex(Phone.DISPLAY_NAME));
					contactNameMap.put(number, name);
				} while (cur.moveToNext());

			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return contactNameMap;
	}
}
