/*
 * Process-wide singleton over the system SMS content provider. It reads messages: either the inbox
 * for one number, or received messages from the last 60 days, with names from ContactsManager. It
 * also writes intercepted spam messages back into the inbox and deletes a number's conversation.
 * Inserts and deletes set SmsChangeFlags.skipNextChange first, so the app's own write to the store
 * is flagged. deleteConversation clears the flag again when nothing was removed.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.torrovik.mobileguard.module.harass.entity.SmsSpamEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class SmsDataManager {

	/**
	 * Created on the first getInstance call and kept after that; later calls ignore their context.
	 */
	private static SmsDataManager instance;

	public Context context;

	private ContactsManager contactNames;

	public final static Uri smsUri = Uri.parse("content://sms");

	public final static Uri conversationsUri = Uri
			.parse("content://sms/conversations");

	public final static Uri inboxUri = Uri.parse("content://sms/inbox");

	public final static Uri sentUri = Uri.parse("content://sms/sent");

	/**
	 * 构造方法。
	 * 
	 * @param context
	 *            接收一个Context对象为参数。
	 */
	private SmsDataManager(Context context) {
		this.context = context;
		// Each query reads contact names through this, via getContactMap.
		contactNames = ContactsManager.getInstance(context);
	}

	/**
	 * 提供该类唯一实例的方法。
	 * 
	 * @param context
	 *            应用程序上下文。
	 * @return SmsDataManager 唯一实例。
	 */
	public static SmsDataManager getInstance(Context context) {

		// Only the first call needs a non-null context; after that, even a null context returns
		// the cached instance.
		if (instance == null) {
			if (context == null)
				throw new IllegalArgumentException(
						"Argument context could not be null!!!");
			instance = new SmsDataManager(context);
		}
		return instance;
	}

	/**
	 * 获取和某号码相关的短信。
	 * 
	 * @param address
	 *            号码。
	 * @return List<SmsItem> 所有和该号码相关的短信列表。
	 */
	public final List<SmsItem> getMessagesByAddress(String address) {
		Uri uri = SmsDataManager.inboxUri;
		List<SmsItem> smsList = new ArrayList<SmsItem>();
		String name = "";
		boolean nameUnread = true;
		Map<String, String> names = contactNames.getContactMap();
		String orderClause = "date desc";
		String[] projection = { "_id", // 0
				"address", // 1
				"person", // 2
				"body", // 3
				"date", // 4
				"type" // 5
		};

		String selection = null;
		String[] selectionArgs = null;
		// With an address, the country code is stripped and the number is matched in three
		// spellings, for example "5551234", "+865551234" and "865551234". With no address, the
		// selection is null and the whole inbox is read.
		if (!TextUtils.isEmpty(address)) {
			address = PhoneNumberHelper.stripCountryCode(address);
			selectionArgs = new String[] { address, "+86" + address,
					"86" + address };

			selection = " address = ? or address = ? or address = ?";
		}

		Cursor result = context.getContentResolver().query(uri, projection,
				selection, selectionArgs, orderClause);

		if (result != null) {
			int indexId = result.getColumnIndex("_id");
			int indexName = result.getColumnIndex("person");
			int indexAddress = result.getColumnIndex("address");
			int indexBody = result.getColumnIndex("body");
			int indexDate = result.getColumnIndex("date");
			int indexType = result.getColumnIndex("type");

			while (result.moveToNext()) {
				// The name is looked up once, by the stripped address, and the same name is set on
				// every row.
				if (nameUnread) {
					name = names.get(address);
					nameUnread = false;
				}

				SmsItem item = new SmsItem();
				item.id = result.getInt(indexId);
				item.contactName = name;
				item.date = result.getLong(indexDate);
				// The stored address goes through formatForStorage, so it can differ from the raw
				// provider value.
				item.address = PhoneNumberHelper.formatForStorage(result
						.getString(indexAddress));
				item.body = result.getString(indexBody);
				// The type column is read as text and parsed as an int.
				item.type = Integer.parseInt(result.getString(indexType));
				smsList.add(item);
			}
			result.close();
		}
		return smsList;
	}

	public final void insertSpamSms(List<SmsSpamEntity> smsList) {
		// The flag is set only when there is something to insert; an empty list leaves it as it
		// was.
		if (!smsList.isEmpty())
			SmsChangeFlags.skipNextChange = true;

		ContentResolver contentResolver = context.getContentResolver();
		// Sorting changes the caller's list in place, so rows are inserted oldest first.
		Collections.sort(smsList, new SmsSpamDateComparator());
		for (int i = 0; i < smsList.size(); i++) {
			SmsSpamEntity smsSpamEntity = smsList.get(i);
			ContentValues newSms = new ContentValues();
			newSms.put("address", smsSpamEntity.getPhoneNumber());
			newSms.put("person", smsSpamEntity.getDisplayName());
			newSms.put("body", smsSpamEntity.getBody());
			newSms.put("date", Long.valueOf(smsSpamEntity.getDateTime()));
			// Each message is inserted as already read, and person receives the display name
			// string.
			newSms.put("read", "1");
			contentResolver.insert(inboxUri, newSms);
		}
	}

	public final int deleteConversation(String address) {
		// Set before the delete so that the provider change the delete causes is flagged.
		SmsChangeFlags.skipNextChange = true;
		int count = 0;
		address = PhoneNumberHelper.stripCountryCode(address);
		ContentResolver contentResolver = context.getContentResolver();
		// Only two spellings are matched here, plain and "+86", unlike the three used in
		// getMessagesByAddress.
		Cursor cursor = contentResolver
				.query(inboxUri, new String[] { "thread_id" },
						" address = ? OR address = ? ", new String[] { address,
								"+86" + address }, null);
		if (cursor != null) {
			String threadId = null;
			// Only the first matching row's thread_id is used; that whole thread is deleted
			// through the conversations URI.
			if (cursor.moveToFirst()) {
				threadId = cursor.getString(cursor
						.getColumnIndex("thread_id"));
				try {
					// "type <> 2" keeps the thread's sent messages (type 2 in the SMS provider).
					// count is the number of rows removed; an exception is printed and leaves
					// count at 0.
					count = contentResolver.delete(
							Uri.parse("content://sms/conversations/" + threadId),
							"type <> ?", new String[] { "2" });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			cursor.close();
		}
		// Nothing deleted, no change to skip: left set, the flag would swallow the next new SMS.
		if (count == 0) {
			SmsChangeFlags.skipNextChange = false;
		}
		return count;
	}

	/**
	 * Returns received messages (type 1) from the last 60 days, newest first, dropping any whose
	 * raw or stripped address is in remarks. A null or empty remarks list, or a message with no
	 * address, keeps the message.
	 */
	public final List<SmsItem> getRecentSmsExcept(List<String> remarks) {
		List<SmsItem> smsItems = new ArrayList<SmsItem>();
		ContentResolver contentResolver = context.getContentResolver();
		Map<String, String> names = contactNames.getContactMap();
		// received messages of the last 60 days
		long startTime = System.currentTimeMillis() - 5184000000L;
		Cursor cursor = contentResolver.query(smsUri, null,
				"date > ? AND date <= ? AND type = 1", new String[] { Long.valueOf(startTime).toString(), Long.valueOf(System.currentTimeMillis()).toString() }, "date DESC");
		if ((cursor != null) && (cursor.moveToFirst())) {
			do {
				SmsItem item = new SmsItem();
				// Every column is fetched (null projection) and matched by name, so columns a
				// device lacks keep their default values. An error on one column is printed and
				// the loop goes on.
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					try {
						if (cursor.getColumnName(i).equals("_id")) {
							item.id = cursor.getInt(i);
						} else if (cursor.getColumnName(i).equals(
								"address")) {
							item.address = cursor.getString(i);
						} else if (cursor.getColumnName(i).equals("body")) {
							item.body = cursor.getString(i);
						} else if (cursor.getColumnName(i).equals("date")) {
							item.date = cursor.getLong(i);
						} else if (cursor.getColumnName(i).equals("person")) {
							// The name is looked up by item.address, so it gets a real address
							// only if the address column came earlier in this loop.
							item.contactName = names.get(item.address);
						} else if (cursor.getColumnName(i).equals(
								"thread_id")) {
							item.threadId = cursor.getLong(i);
						} else if (cursor.getColumnName(i).equals("status")) {
							item.status = cursor.getInt(i);
						} else if (cursor.getColumnName(i).equals("locked")) {
							item.locked = cursor.getInt(i);
						} else if (cursor.getColumnName(i).equals(
								"service_center")) {
							item.serviceCenter = cursor.getString(i);
						} else if (cursor.getColumnName(i).equals(
								"reply_path_present")) {
							item.replyPathPresent = cursor.getInt(i);
						} else if (cursor.getColumnName(i).equals(
								"protocol")) {
							item.protocol = cursor.getInt(i);
						} else if (cursor.getColumnName(i).equals(
								"subject")) {
							item.subject = cursor.getString(i);
						} else if (cursor.getColumnName(i).equals(
								"report_state")) {
							item.reportState = cursor.getInt(i);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				String address = item.address;
				if (!TextUtils.isEmpty(address)) {
					address = PhoneNumberHelper.stripCountryCode(address);
					// A message is dropped when either its raw address or its stripped address
					// appears in remarks.
					if (remarks != null && remarks.size() > 0) {
						if (!remarks.contains(item.address)
								&& !remarks.contains(address)) {
							smsItems.add(item);
						}
					} else {
						smsItems.add(item);
					}
				} else {
					smsItems.add(item);
				}

			} while (cursor.moveToNext());
		}
		// Closing outside the do-block also closes a cursor that had no rows.
		if (cursor != null) {
			cursor.close();
		}
		return smsItems;
	}
}
