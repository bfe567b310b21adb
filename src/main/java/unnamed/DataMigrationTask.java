/*
 * Copies user data from an older set of SQLite databases and preference files into the current
 * managers, running off the main thread as an AsyncTask. doInBackground calls importAllData, which
 * stops early when MobilePhoneGuard.db is absent. Otherwise it opens that file and the optional
 * privacy and safe-report databases, asks the launcher to remove a shortcut, and carries over the
 * anti-theft and privacy passwords. It then runs one import method per old table, each reading
 * rows through a cursor and saving converted entities. The open database handles are fields shared
 * by those methods, so the imports must run after the opens and before the closes at the end.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;

import com.torrovik.mobileguard.module.antivirus.entity.VirusLogEntity;
import com.torrovik.mobileguard.module.harass.entity.BlackListEntity;
import com.torrovik.mobileguard.module.harass.entity.CallSpamEntity;
import com.torrovik.mobileguard.module.harass.entity.KeywordEntity;
import com.torrovik.mobileguard.module.harass.entity.NumberRemarkEntity;
import com.torrovik.mobileguard.module.harass.entity.RedListEntity;
import com.torrovik.mobileguard.module.harass.entity.SmsReportEntity;
import com.torrovik.mobileguard.module.harass.entity.SmsSpamEntity;
import com.torrovik.mobileguard.module.harass.entity.WhiteListEntity;
import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacyCallEntity;
import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacyListEntity;
import com.torrovik.mobileguard.module.privacyroom.contact.entity.PrivacySmsEntity;
import com.torrovik.mobileguard.module.programlock.entity.ProgramLockEntity;
import com.torrovik.mobileguard.module.traffic.entity.NetworkEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Takes no useful parameters and reports no progress; the Boolean result is always null because
 * importAllData returns null on both of its exits.
 */
public final class DataMigrationTask extends AsyncTask<Object, Integer, Boolean> {

	/**
	 * Used both to locate the old database files and to reach the preference files read during the
	 * import.
	 */
	private Context context;
	private ImportListener listener;
	/**
	 * Whether this file exists in the app's database directory decides if any migration happens at
	 * all.
	 */
	private final String mainDbName = "MobilePhoneGuard.db";
	private final String safeReportDbName = "mobileguard_safe_report.db";
	/**
	 * Old traffic table; only rows with type=1 are read from it.
	 */
	private final String trafficTableName = "networK";
	/**
	 * Optional old database holding the privacy contact, call and SMS tables; when it is missing,
	 * privacyDb stays null.
	 */
	private String pricayDbName = "pricay.db";
	/**
	 * Preference file that holds the old anti-theft settings and the old privacy password.
	 */
	private final String securityConfigName = "SecurityConfig";

	/**
	 * Opened read-write in importAllData and shared by most import methods; closed at the end of
	 * importAllData.
	 */
	private SQLiteDatabase mainDb;
	/**
	 * Opened only when its file exists, otherwise set to null; it is closed together with the
	 * other handles.
	 */
	private SQLiteDatabase safeReportDb;
	/**
	 * Left null when the privacy database file is absent; the privacy import methods then fail
	 * inside their query try blocks and import nothing.
	 */
	private SQLiteDatabase privacyDb;

	private DbManager trafficManager;
	private TrafficStore appSettingsManager;
	private SmsSpamManager smsSpamManager;
	private CallSpamDao callSpamManager;
	private KeywordDao keywordManager;
	private BlackListDao blackListManager;
	private WhiteListManager whiteListManager;
	private RedListManager redListManager;
	private NumberRemarkDao numberRemarkManager;
	private PhoneRegionLookup phoneAttributionManager;
	private ProgramLockDao programLockManager;

	private SmsReportManager smsReportManager;

	private SharedPreferences appPreferences;
	private SharedPreferences networkDataPreferences;
	private SharedPreferences securityPreferences;

	private TrafficManager statisticsManager;
	AppSettings systemSettingsManager;
	VirusLogManager virusLogManager;
	private PrivacyContactManager privacyContactManager;
	private PrivacyCallManager privacyCallManager;
	private PrivacySmsManager privacySmsManager;
	private AppSettings antiTheftManager;
	DataHelper privacyRoom;

	/**
	 * Midnight, 1 January 2000, in the device's default time zone (month 0 is January); old
	 * traffic dates are stored as day offsets from this instant.
	 */
	private long baseTimeMillis = new GregorianCalendar(2000, 0, 1, 0, 0, 0)
			.getTimeInMillis();
	/**
	 * Evaluates to 86,400,000, which fits in an int before it is widened to long; multiplying it
	 * by an int day offset is then done in long arithmetic.
	 */
	private final long millisPerDay = 1 * 24 * 60 * 60 * 1000;

	/**
	 * Only collects manager singletons and preference handles; no database is opened until
	 * doInBackground runs importAllData.
	 */
	public DataMigrationTask(Context context, ImportListener listener) {
		this.context = context;
		this.listener = listener;
		this.systemSettingsManager = AppSettings.getInstance(context);
		this.virusLogManager = VirusLogManager.getInstance();
		this.trafficManager = DbManager.getInstance(context);
		this.appSettingsManager = TrafficStore.getInstance(context.getApplicationContext());
		this.smsSpamManager = SmsSpamManager.getInstance(context
				.getApplicationContext());
		this.callSpamManager = CallSpamDao.getInstance(context
				.getApplicationContext());
		this.keywordManager = KeywordDao.getInstance(context
				.getApplicationContext());
		this.blackListManager = BlackListDao.getInstance(context
				.getApplicationContext());
		this.redListManager = RedListManager.getInstance(context
				.getApplicationContext());
		this.whiteListManager = WhiteListManager.getInstance(context
				.getApplicationContext());
		this.phoneAttributionManager = PhoneRegionLookup.getInstance(context
				.getApplicationContext());
		this.smsReportManager = SmsReportManager.getInstance(context
				.getApplicationContext());
		this.numberRemarkManager = NumberRemarkDao.getInstance(context
				.getApplicationContext());
		this.programLockManager = ProgramLockDao.getInstance(context
				.getApplicationContext());
		this.statisticsManager = TrafficManager.getInstance(context.getApplicationContext());
		this.appPreferences = this.context.getSharedPreferences(
				"com.torrovik.mobileguard_preferences",
				Context.MODE_PRIVATE);
		this.networkDataPreferences = this.context.getSharedPreferences(
				"DevNetworkData", Context.MODE_PRIVATE);

		this.privacyContactManager = PrivacyContactManager.getInstance(context
				.getApplicationContext());
		this.privacyCallManager = PrivacyCallManager.getInstance(context
				.getApplicationContext());
		this.privacySmsManager = PrivacySmsManager.getInstance(context
				.getApplicationContext());
		// Created here, but the privacy password is later set through the static
		// DataHelper.setPrivacyPassword call.
		this.privacyRoom = new DataHelper();
		this.securityPreferences = this.context.getSharedPreferences(
				this.securityConfigName, Context.MODE_PRIVATE);
		this.antiTheftManager = AppSettings.getInstance(context);
	}

	/**
	 * Runs every migration step in a fixed order on the background thread. The order matters:
	 * databases are opened first, the table imports run while they are open, and only then are the
	 * handles closed and the completion status recorded.
	 */
	private Boolean importAllData() {
		/**
		 * 打开主数据库
		 */
		File mainDbFile = context.getDatabasePath(mainDbName);
		// No old main database means there is nothing to migrate, so the status is recorded at
		// once and none of the other databases are opened.
		if (mainDbFile == null || !mainDbFile.exists()) {
			/**
			 * 不存在旧数据库时无需迁移，直接记录完成状态
			 */
			AppSettings.getInstance(context)
					.setDbCompatibleTaskStatus();

			// The early exit leaves every database handle null, and onPostExecute still notifies
			// the listener.
			return null;
		}

		// Opened read-write even though this task only reads from it; a failure to open propagates
		// out of doInBackground.
		mainDb = SQLiteDatabase.openDatabase(mainDbFile.getAbsolutePath(),
				null, SQLiteDatabase.OPEN_READWRITE);
		/**
		 * 打开安全报告数据库
		 */
		File safeReportFile = context.getDatabasePath(safeReportDbName);
		File pricayDbFile = context.getDatabasePath(pricayDbName);
		
		// The privacy database is optional, so a missing file is not an error.
		if (pricayDbFile != null && pricayDbFile.exists()) {
			privacyDb = SQLiteDatabase.openDatabase(
					pricayDbFile.getAbsolutePath(), null,
					SQLiteDatabase.OPEN_READWRITE);
		}
		String shortcutName = "安全报告";
		// Opens the safe-report database only if its file exists and sets the field to null
		// otherwise, so the later close can check for null.
		if (safeReportFile != null && safeReportFile.exists()) {
			safeReportDb = SQLiteDatabase.openDatabase(context
					.getDatabasePath(safeReportDbName).getAbsolutePath(), null,
					SQLiteDatabase.OPEN_READWRITE);
		} else {
			safeReportDb = null;

		}
		// Builds a launcher broadcast to remove the shortcut named by shortcutName that pointed at
		// SafeReportMainActivity; it is sent whether or not the safe-report database exists.
		Intent shortcut = new Intent(
				"com.android.launcher.action.UNINSTALL_SHORTCUT");
		// 快捷方式名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
		ComponentName comp = new ComponentName(context.getPackageName(),
				"com.torrovik.mobileguard.ui.SafeReportMainActivity");
		shortcut.putExtra(
				Intent.EXTRA_SHORTCUT_INTENT,
				new Intent(Intent.ACTION_MAIN).setComponent(comp));
		context.sendBroadcast(shortcut);
		/**
		 * 下面导入子数据
		 */

		/**
		 * 手机防盗设置的导入
		 */
		if (securityPreferences.getBoolean("antitheft_switch", false)) {
			// This block runs only when the old antitheft_switch flag is true; with the switch
			// off, no anti-theft settings are carried over. Missing values fall back to empty
			// strings.
			String sim = securityPreferences.getString("antitheft_sim", "");
			String helperNumber = securityPreferences.getString(
					"antitheft_helpernumber", "");
			String pwd = securityPreferences.getString("antitheft_password", "");
			// The stored password is passed through Encryptor.decrypt on its bytes, and the result
			// is wrapped in a String before it is handed to the new settings.
			antiTheftManager.setPhoneSecPassword(new String(
					new Encryptor().decrypt(pwd.getBytes())));
			// Marks the anti-theft state in the new settings before the SIM and helper number are
			// copied over.
			antiTheftManager.setV5PhoneSecState();
			antiTheftManager.setUpgradePhoneSecSim(sim);
			antiTheftManager.setPhoneSecHelpPhone(helperNumber);
		}

		/**
		 * 流量统计数据（应用需要流量统计的数据）
		 */
		importTrafficRecords();
		/**
		 * 短信拦截
		 */
		importSmsHistory();
		/**
		 * 电话拦截
		 */
		importCallHistory();
		/**
		 * 关键词
		 */
		importKeywords();
		/**
		 * 黑名单
		 */
		importBlackList();
		/**
		 * 白名单
		 */
		importWhiteList();
		/**
		 * 红名单
		 */
		importRedList();
		/**
		 * 号码标记
		 */
		importNumberRemarks();
		/**
		 * 安全报告
		 */
		importSmsReports();
		/**
		 * 扫描日志数据
		 */
		importVirusLogs();
		/**
		 * 应用上锁
		 */
		importAppLocks();
		/**
		 * 隐私密码导入
		 */
		if (appPreferences.getBoolean("priva_open", false)) {
			// Runs only when priva_open is set in the app's default preferences, but the password
			// itself is read from the SecurityConfig preferences.
			String passName = "priva_password_real";
			String oldpass = securityPreferences.getString(passName, "");
			// Decrypted the same way as the anti-theft password, then stored through the static
			// DataHelper setter.
			DataHelper.setPrivacyPassword(new String(
					new Encryptor().decrypt(oldpass.getBytes())));
		}
		/**
		 * 导入隐私联系人
		 */
		importPrivacyContacts();
		/**
		 * 导入隐私电话记录
		 */
		importPrivacyCalls();
		/**
		 * 导入隐私短信记录
		 */
		importPrivacySms();
		/**
		 * 关闭数据库并记录导入完成状态
		 */
		try {
			// Each handle is closed only if it was opened; any exception raised while closing is
			// ignored, so the completion status below is still recorded.
			if (mainDb != null) {
				mainDb.close();
			}
			if (privacyDb != null) {
				privacyDb.close();
			}
			if (safeReportDb != null) {
				safeReportDb.close();
			}
		} catch (Exception e) {
		}

		// Recorded only after all imports have finished, so if an import throws before this point
		// the migration is not marked as complete.
		AppSettings.getInstance(context)
				.setDbCompatibleTaskStatus();

		return null;
	}

	/**
	 * 导入扫描日志
	 */
	private void importVirusLogs() {
		// A failed query (for example, a missing LogTable) leaves the cursor null, and nothing is
		// imported.
		Cursor cursor = null;
		try {
			cursor = mainDb.query("LogTable", new String[] { "bugcount",
					"logtype", "times", "timelong", "clearcount" }, null,
					null, null, null, null);
		} catch (Exception ex) {
		}
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				VirusLogEntity ent = new VirusLogEntity();
				// A log type equal to the fixed label 全面扫描 becomes scan type 1; any other text
				// becomes 2. Only the bug count and the parsed times string are copied besides the
				// type.
				if (cursor.getString(cursor.getColumnIndex("logtype")).equals(
						"全面扫描")) {
					ent.scanType = 1;
				} else {
					ent.scanType = 2;
				}
				ent.virusCount = cursor.getInt(cursor
						.getColumnIndex("bugcount"));
				ent.scanDate = DateUtil.parseDateTime(cursor.getString(cursor
						.getColumnIndex("times")));
				virusLogManager.addLog(ent);
			}
		}
		if (cursor != null) {
			cursor.close();
		}

	}

	/**
	 * 导入隐私短信
	 */
	private void importPrivacySms() {
		// privacyDb may be null here; the resulting exception is caught, the cursor stays null and
		// the loop is skipped.
		Cursor cursor = null;
		try {
			cursor = privacyDb.query("privacy_sms", new String[] { "name",
					"phone", "date", "body", "read", "type", "status" }, null,
					null, null, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				PrivacySmsEntity ent = new PrivacySmsEntity();
				ent.setBody(cursor.getString(cursor.getColumnIndex("body")));
				ent.setPhoneNumber(cursor.getString(cursor
						.getColumnIndex("phone")));
				ent.setDateTime(cursor.getLong(cursor.getColumnIndex("date")));
				// In this table a read value of 0 means unread; any other value means read.
				ent.setReadState(cursor.getInt(cursor.getColumnIndex("read")) == 0 ? ReadState.UnRead: ReadState.Read);
				ent.setSmsType(cursor.getInt(cursor.getColumnIndex("type")));
				// Each row is saved individually; only body, phone, date, read and type are copied
				// to the new entity.
				privacySmsManager.saveSms(ent);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * 导入隐私電話
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void importPrivacyCalls() {
		// Like the SMS import, this relies on the query try block to absorb a null privacyDb.
		Cursor cursor = null;
		try {
			cursor = privacyDb.query("privacy_call", new String[] { "name",
					"phone", "date", "duration", "news", "type" }, null, null,
					null, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				PrivacyCallEntity ent = new PrivacyCallEntity();
				ent.setPhoneNumber(cursor
						.getString(cursor.getColumnIndex("phone")));
				ent.setDateTime(cursor.getLong(cursor.getColumnIndex("date")));
				ent.setDuration(cursor
						.getInt(cursor.getColumnIndex("duration")));
				ent.setType(cursor.getInt(cursor.getColumnIndex("type")));
				// The old news column is mapped so that 0 becomes Read and any other value becomes
				// UnRead.
				ent.setReadState(cursor.getInt(cursor.getColumnIndex("news")) == 0 ? ReadState.Read
						: ReadState.UnRead);
				privacyCallManager.saveCallLog(ent);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * 导入隐私联系人
	 */
	private void importPrivacyContacts() {
		Cursor cursor = null;
		try {
			// Only date, name and phone are carried into the new contact; call_type is read by the
			// query but not copied.
			cursor = privacyDb.query("privacy_contact", new String[] { "name",
					"phone", "date", "call_type" }, null, null, null, null,
					null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					PrivacyListEntity ent = new PrivacyListEntity();
					ent.setDateTime(cursor
							.getLong(cursor.getColumnIndex("date")));
					ent.setDisplayName(cursor.getString(cursor
							.getColumnIndex("name")));
					ent.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phone")));
					privacyContactManager.addContact(ent);
				}
			}
			cursor.close();
		}
	}

	/**
	 * 导入流量统计数据
	 */
	private void importTrafficRecords() {
		Cursor cursor;
		try {
			// Only type=1 rows are fetched, in ascending date order, so the saved entries keep the
			// old chronological order.
			cursor = mainDb.query(trafficTableName, new String[] {
					"date",
					"data",
					"type",
					"imsi",
					"flag",
			}, "type=1", null, null, null, "date asc");
		} catch (Exception ex) {
			ex.printStackTrace();
			cursor = null;
		}
		// Rows are first buffered as [timeMillis, bytes] pairs, so the cursor can be closed before
		// any saves happen.
		ArrayList<Long[]> resultList = new ArrayList<Long[]>();
		if (cursor != null && cursor.getCount() > 0) {
			// If reading a row throws, the loop stops, but the pairs already buffered are still
			// saved below.
			try {
				while (cursor.moveToNext()) {
					// The old date is an int day offset. For example, a date of 3 gives
					// baseTimeMillis + 3 × 86,400,000 = baseTimeMillis + 259,200,000 ms, which is
					// midnight on 4 January 2000.
					int dbDate = cursor.getInt(cursor.getColumnIndex("date"));
					Long[] itemValue = new Long[2];
					GregorianCalendar calendar = new GregorianCalendar();
					calendar.setTimeInMillis(baseTimeMillis + millisPerDay
							* dbDate);
					itemValue[0] = calendar.getTimeInMillis();
					itemValue[1] = cursor.getLong(cursor.getColumnIndex("data"));
					resultList.add(itemValue);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		if (resultList.size() > 0) {
			for (Long[] item : resultList) {
				NetworkEntity trafficEntity = new NetworkEntity();
				trafficEntity.setDate(item[0]);
				trafficEntity.setType(1);
				trafficEntity.setValue(item[1]);
				try {
					// A ServiceException from one save is ignored, so the remaining entries are
					// still attempted.
					trafficManager.save(trafficEntity);
				} catch (ServiceException ex) {
				}
			}
		}
		
		// 应用流量记录的键由 uid 改为包名
		PackageManager packageManager = context.getPackageManager();
		// The per-app traffic preference keys move from the uid string to the package name, for
		// every installed package.
		List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
		SharedPreferences appTrafficNameList = context.getSharedPreferences("app_traffic_file_name", Context.MODE_PRIVATE);
		String appLastRecordName = "app_last_record_start_file_name";
		SharedPreferences appLastRecordNameList = context.getSharedPreferences(appLastRecordName, Context.MODE_PRIVATE);
		for(PackageInfo packageInfo : packages) {
			int uid = packageInfo.applicationInfo.uid;
			String packageName = packageInfo.packageName;
			// The value is copied under the package name and the uid key is then removed in a
			// second commit. If several packages share a uid, only the first one visited receives
			// the value, because the key is gone by the time the others are checked.
			if(appTrafficNameList.contains(String.valueOf(uid))) {
				appTrafficNameList.edit().putString(packageName, appTrafficNameList.getString(String.valueOf(uid), "0/0")).commit();
				appTrafficNameList.edit().remove(String.valueOf(uid)).commit();
			}
			if(appLastRecordNameList.contains(String.valueOf(uid))) {
				appLastRecordNameList.edit().putString(packageName, appLastRecordNameList.getString(String.valueOf(uid), "0/0")).commit();
				appLastRecordNameList.edit().remove(String.valueOf(uid)).commit();
			}
		}

	}

	/**
	 * Each column is read in its own try block, so a missing or unreadable column leaves only that
	 * field unset instead of dropping the row.
	 */
	private void importSmsHistory() {
		Cursor cursor = null;
		try {
			// is_sync is queried so that the sync flag carries over; block_type is translated by
			// the switch below.
			cursor = mainDb.query("msg_history", new String[] { "display_name",
					"address", "date_time", "body", "read_state", "block_type",
					"is_sync" }, null, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					SmsSpamEntity entity = new SmsSpamEntity();
					try {
						entity.setDateTime(cursor.getLong(cursor
								.getColumnIndex("date_time")));
					} catch (Exception e) {
					}
					try {
						entity.setBody(cursor.getString(cursor
								.getColumnIndex("body")));
					} catch (Exception e) {
					}
					try {
						entity.setPhoneNumber(cursor.getString(cursor
								.getColumnIndex("address")));
					} catch (Exception e) {
					}
					try {
						entity.setDisplayName(cursor.getString(cursor
								.getColumnIndex("display_name")));
					} catch (Exception e) {
					}

					// The default of 0 means a row whose read_state cannot be read is imported as
					// UnRead.
					int read_state = 0;
					try {
						read_state = cursor.getInt(cursor
								.getColumnIndex("read_state"));
					} catch (Exception e) {
					}
					if (read_state == 0) {
						entity.setReadState(ReadState.UnRead);
					} else {
						entity.setReadState(ReadState.Read);
					}
					// The default is 0 when the column cannot be read.
					int is_sync = 0;
					try {
						is_sync = cursor.getInt(cursor.getColumnIndex("is_sync"));
					} catch (Exception e) {
					}
					entity.setIs_sync(is_sync);

					// A block_type that cannot be read stays 0, which the switch maps to Smart.
					int spamType = 0;
					try {
						spamType = cursor.getInt(cursor
								.getColumnIndex("block_type"));
					} catch (Exception e) {
					}
					// Many old codes collapse onto the same FilterReason. Codes 0, 38 and 41 map to
					// Smart. Any code not listed leaves the reason unset.
					switch (spamType) {
					case 1:
						entity.setBlockReason(FilterReason.BlackNumber);
						break;
					case 2:
						entity.setBlockReason(FilterReason.SMS_StrangeMMS);
						break;
					case 3:
						entity.setBlockReason(FilterReason.SMS_KeyWord);
						break;
					case 4:
						entity.setBlockReason(FilterReason.BlackNumber);
						break;
					case 5:
						entity.setBlockReason(FilterReason.NotContact);
						break;
					case 6:
						entity.setBlockReason(FilterReason.NotContact);
						break;
					case 7:
						entity.setBlockReason(FilterReason.NotContact);
						break;
					case 8:
						entity.setBlockReason(FilterReason.NotWhiteNumber);
						break;
					case 9:
						entity.setBlockReason(FilterReason.NotWhiteNumber);
						break;
					case 10:
						entity.setBlockReason(FilterReason.NotWhiteNumber);
						break;
					case 11:
						entity.setBlockReason(FilterReason.BlockAll);
						break;
					case 12:
						entity.setBlockReason(FilterReason.CustomerMode);
						break;
					case 13:
						entity.setBlockReason(FilterReason.BlackNumber);
						break;
					case 14:
						entity.setBlockReason(FilterReason.Customer_No_WhiteNubmer);
						break;
					case 15:
						entity.setBlockReason(FilterReason.Customer_BlockContacts);
						break;
					case 16:
						entity.setBlockReason(FilterReason.Customer_SMS_StrangeNumber);
						break;
					case 17:
						entity.setBlockReason(FilterReason.Call_OneRing);
						break;
					case 18:
						entity.setBlockReason(FilterReason.BlackNumber);
						break;
					case 19:
						entity.setBlockReason(FilterReason.BlackNumber);
						break;
					case 20:
						entity.setBlockReason(FilterReason.Call_OneRing);
						break;
					case 21:
						entity.setBlockReason(FilterReason.NotContact);
						break;
					case 22:
						entity.setBlockReason(FilterReason.NotContact);
						break;
					case 23:
						entity.setBlockReason(FilterReason.NotContact);
						break;
					case 24:
						entity.setBlockReason(FilterReason.NotWhiteNumber);
						break;
					case 25:
						entity.setBlockReason(FilterReason.NotWhiteNumber);
						break;
					case 26:
						entity.setBlockReason(FilterReason.NotWhiteNumber);
						break;
					case 27:
						entity.setBlockReason(FilterReason.BlockAll);
						break;
					case 28:
						entity.setBlockReason(FilterReason.Call_OneRing);
						break;
					case 29:
						entity.setBlockReason(FilterReason.BlackNumber);
						break;
					case 30:
						entity.setBlockReason(FilterReason.Call_OneRing);
						break;
					case 31:
						entity.setBlockReason(FilterReason.Customer_BlockContacts);
						break;
					case 32:
						entity.setBlockReason(FilterReason.Customer_Call_StrangeNumber);
						break;
					case 33:
						entity.setBlockReason(FilterReason.Call_HidenNumber);
						break;
					case 34:
						entity.setBlockReason(FilterReason.NotContactAndWhite);
						break;
					case 35:
						entity.setBlockReason(FilterReason.NotContactAndWhite);
					case 36:
						entity.setBlockReason(FilterReason.NotContactAndWhite);
						break;
					case 37:
						entity.setBlockReason(FilterReason.NotContactAndWhite);
						break;
					case 38:
						entity.setBlockReason(FilterReason.Smart);
						break;
					case 39:
						entity.setBlockReason(FilterReason.Customer_SMS_StrangeNumber);
						break;
					case 40:
						entity.setBlockReason(FilterReason.SuspiciousCell);
						break;
					case 41:
						entity.setBlockReason(FilterReason.Smart);
						break;
					case 0:
						entity.setBlockReason(FilterReason.Smart);
						break;
					default:
						break;
					}
					smsSpamManager.save(entity);
				}
			}
			cursor.close();
		}
	}

	/**
	 * Follows the same per-column, fault-tolerant pattern as importSmsHistory, using the same
	 * block_type mapping, and saves to the call spam store.
	 */
	private void importCallHistory() {
		Cursor cursor = null;
		try {
			cursor = mainDb.query("call_history", new String[] {
					"display_name", "address", "date_time", "read_state",
					"block_type", }, null, null, null, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (cursor != null) {

			if (cursor.getCount() > 0) {

				while (cursor.moveToNext()) {
					CallSpamEntity entity = new CallSpamEntity();
					try {
						entity.setDateTime(cursor.getLong(cursor
								.getColumnIndex("date_time")));
					} catch (Exception e) {
					}
					try {
						entity.setPhoneNumber(cursor.getString(cursor
								.getColumnIndex("address")));
					} catch (Exception e) {
					}
					try {
						entity.setDisplayName(cursor.getString(cursor
								.getColumnIndex("display_name")));
					} catch (Exception e) {
					}

					// The default here is 1, so an unreadable read_state imports a call as Read,
					// unlike the SMS import, which defaults to UnRead.
					int read_state = 1;
					try {
						read_state = cursor.getInt(cursor
								.getColumnIndex("read_state"));
					} catch (Exception e) {
					}

					if (read_state == 0) {
						entity.setReadState(ReadState.UnRead);
					} else {
						entity.setReadState(ReadState.Read);
					}

					int spamType = 0;
					try {
						spamType = cursor.getInt(cursor
								.getColumnIndex("block_type"));
					} catch (Exception e) {
					}
					// Same code-to-reason table as the SMS import: codes 0, 38 and 41 give Smart,
					// and codes outside 0..41 leave the reason unset.
					switch (spamType) {
					case 1:
						entity.setBlockReason(FilterReason.BlackNumber);
						break;
					case 2:
						entity.setBlockReason(FilterReason.SMS_StrangeMMS);
						break;
					case 3:
						entity.setBlockReason(FilterReason.SMS_KeyWord);
						break;
					case 4:
						entity.setBlockReason(FilterReason.BlackNumber);
						break;
					case 5:
						entity.setBlockReason(FilterReason.NotContact);
						break;
					case 6:
						entity.setBlockReason(FilterReason.NotContact);
						break;
					case 7:
						entity.setBlockReason(FilterReason.NotContact);
						break;
					case 8:
						entity.setBlockReason(FilterReason.NotWhiteNumber);
						break;
					case 9:
						entity.setBlockReason(FilterReason.NotWhiteNumber);
						break;
					case 10:
						entity.setBlockReason(FilterReason.NotWhiteNumber);
						break;
					case 11:
						entity.setBlockReason(FilterReason.BlockAll);
						break;
					case 12:
						entity.setBlockReason(FilterReason.CustomerMode);
						break;
					case 13:
						entity.setBlockReason(FilterReason.BlackNumber);
						break;
					case 14:
						entity.setBlockReason(FilterReason.Customer_No_WhiteNubmer);
						break;
					case 15:
						entity.setBlockReason(FilterReason.Customer_BlockContacts);
						break;
					case 16:
						entity.setBlockReason(FilterReason.Customer_SMS_StrangeNumber);
						break;
					case 17:
						entity.setBlockReason(FilterReason.Call_OneRing);
						break;
					case 18:
						entity.setBlockReason(FilterReason.BlackNumber);
						break;
					case 19:
						entity.setBlockReason(FilterReason.BlackNumber);
						break;
					case 20:
						entity.setBlockReason(FilterReason.Call_OneRing);
						break;
					case 21:
						entity.setBlockReason(FilterReason.NotContact);
						break;
					case 22:
						entity.setBlockReason(FilterReason.NotContact);
						break;
					case 23:
						entity.setBlockReason(FilterReason.NotContact);
						break;
					case 24:
						entity.setBlockReason(FilterReason.NotWhiteNumber);
						break;
					case 25:
						entity.setBlockReason(FilterReason.NotWhiteNumber);
						break;
					case 26:
						entity.setBlockReason(FilterReason.NotWhiteNumber);
						break;
					case 27:
						entity.setBlockReason(FilterReason.BlockAll);
						break;
					case 28:
						entity.setBlockReason(FilterReason.Call_OneRing);
						break;
					case 29:
						entity.setBlockReason(FilterReason.BlackNumber);
						break;
					case 30:
						entity.setBlockReason(FilterReason.Call_OneRing);
						break;
					case 31:
						entity.setBlockReason(FilterReason.Customer_BlockContacts);
						break;
					case 32:
						entity.setBlockReason(FilterReason.Customer_Call_StrangeNumber);
						break;
					case 33:
						entity.setBlockReason(FilterReason.Call_HidenNumber);
						break;
					case 34:
						entity.setBlockReason(FilterReason.NotContactAndWhite);
						break;
					case 35:
						entity.setBlockReason(FilterReason.NotContactAndWhite);
					case 36:
						entity.setBlockReason(FilterReason.NotContactAndWhite);
						break;
					case 37:
						entity.setBlockReason(FilterReason.NotContactAndWhite);
						break;
					case 38:
						entity.setBlockReason(FilterReason.Smart);
						break;
					case 39:
						entity.setBlockReason(FilterReason.Customer_SMS_StrangeNumber);
						break;
					case 40:
						entity.setBlockReason(FilterReason.SuspiciousCell);
						break;
					case 41:
						entity.setBlockReason(FilterReason.Smart);
						break;
					case 0:
						entity.setBlockReason(FilterReason.Smart);
						break;

					default:
						break;
					}
					callSpamManager.save(entity);
				}
			}
			cursor.close();
		}
	}

	/**
	 * Each row becomes one KeywordEntity; if reading the keyword fails, an entity without a
	 * keyword is still saved.
	 */
	private void importKeywords() {
		Cursor cursor = null;
		try {
			cursor = mainDb.query("keywords", new String[] { "keyword" }, null,
					null, null, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					KeywordEntity entity = new KeywordEntity();
					// Only the read error is logged; the save below runs regardless.
					try {
						entity.setKeyword(cursor.getString(cursor
								.getColumnIndex("keyword")));
					} catch (Exception e) {
						e.printStackTrace();
					}
					keywordManager.save(entity);
				}
			}
			cursor.close();
		}
	}

	/**
	 * Copies blacklist rows, keeping the old LAST_UPDATE_TIME as the entry's time and translating
	 * blocked_type into a FilterRule.
	 */
	private void importBlackList() {
		Cursor cursor = null;
		try {
			cursor = mainDb.query("blacklist", new String[] { "contact_name",
					"phone_number", "blocked_type", "attribution",
					"LAST_UPDATE_TIME" }, null, null, null, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (cursor != null) {
			if (cursor.getCount() > 0) {

				while (cursor.moveToNext()) {
					BlackListEntity entity = new BlackListEntity();
					try {
						entity.setAttribution(cursor.getString(cursor
								.getColumnIndex("attribution")));
					} catch (Exception e) {
					}
					try {
						entity.setDateTime(cursor.getLong(cursor
								.getColumnIndex("LAST_UPDATE_TIME")));
					} catch (Exception e) {
					}
					try {
						entity.setDisplayName(cursor.getString(cursor
								.getColumnIndex("contact_name")));
					} catch (Exception e) {
					}
					try {
						entity.setPhoneNumber(cursor.getString(cursor
								.getColumnIndex("phone_number")));
					} catch (Exception e) {
					}
					// A default of 3 means an unreadable blocked_type becomes FilterRule.Smart.
					int spamType = 3;
					try {
						spamType = cursor.getInt(cursor
								.getColumnIndex("blocked_type"));
					} catch (Exception e) {
					}
					// 1 maps to Invalid, 2 to Accept and 3 to Smart; any other value leaves the
					// block type unset on the saved entity.
					switch (spamType) {
					case 1:
						entity.setBlockType(FilterRule.Invalid);
						break;
					case 2:
						entity.setBlockType(FilterRule.Accept);
						break;
					case 3:
						entity.setBlockType(FilterRule.Smart);
						break;
					default:
						break;
					}
					blackListManager.save(entity);
				}
			}
			cursor.close();
		}
	}

	/**
	 * Same column-by-column copy as the blacklist import, without a block type; each row is saved
	 * to the white list store.
	 */
	private void importWhiteList() {
		Cursor cursor = null;
		try {
			cursor = mainDb.query("whitelist", new String[] { "contact_name",
					"phone_number", "attribution", "LAST_UPDATE_TIME" }, null,
					null, null, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (cursor != null) {
			if (cursor.getCount() > 0) {

				while (cursor.moveToNext()) {
					WhiteListEntity entity = new WhiteListEntity();
					try {
						entity.setAttribution(cursor.getString(cursor
								.getColumnIndex("attribution")));
					} catch (Exception e) {
					}
					try {
						entity.setDateTime(cursor.getLong(cursor
								.getColumnIndex("LAST_UPDATE_TIME")));
					} catch (Exception e) {
					}
					try {
						entity.setPhoneNumber(cursor.getString(cursor
								.getColumnIndex("phone_number")));
					} catch (Exception e) {
					}
					try {
						entity.setDisplayName(cursor.getString(cursor
								.getColumnIndex("contact_name")));
					} catch (Exception e) {
					}
					whiteListManager.save(entity);
				}
			}
			cursor.close();
		}
	}

	/**
	 * Mirrors importWhiteList field for field but saves into the red list store.
	 */
	private void importRedList() {
		Cursor cursor = null;
		try {
			cursor = mainDb.query("redlist", new String[] { "contact_name",
					"phone_number", "attribution", "LAST_UPDATE_TIME" }, null,
					null, null, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (cursor != null) {
			if (cursor.getCount() > 0) {

				while (cursor.moveToNext()) {
					RedListEntity entity = new RedListEntity();
					try {
						entity.setAttribution(cursor.getString(cursor
								.getColumnIndex("attribution")));
					} catch (Exception e) {
					}
					try {
						entity.setDateTime(cursor.getLong(cursor
								.getColumnIndex("LAST_UPDATE_TIME")));
					} catch (Exception e) {
					}
					try {
						entity.setPhoneNumber(cursor.getString(cursor
								.getColumnIndex("phone_number")));
					} catch (Exception e) {
					}
					try {
						entity.setDisplayName(cursor.getString(cursor
								.getColumnIndex("contact_name")));
					} catch (Exception e) {
					}
					redListManager.save(entity);
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Imports number marks, recomputing the region from the phone number instead of reading it
	 * from the old table.
	 */
	private void importNumberRemarks() {
		Cursor cursor = null;
		try {
			cursor = mainDb.query("number_remark", new String[] {
					"remark_type", "address", "is_synced" }, null, null, null,
					null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (cursor != null) {
			if (cursor.getCount() > 0) {

				while (cursor.moveToNext()) {
					NumberRemarkEntity entity = new NumberRemarkEntity();

					try {
						entity.setPhoneNumber(cursor.getString(cursor
								.getColumnIndex("address")));
					} catch (Exception e) {
					}
					// The lookup uses the number with every '+' removed. If the address was not
					// read, getPhoneNumber returns null, the resulting exception is caught and the
					// attribution stays unset.
					try {
						entity.setAttribution(phoneAttributionManager
								.getLocation(entity.getPhoneNumber().replace(
										"+", "")));
					} catch (Exception e) {
					}
					// A default of 1 means an unreadable remark_type maps to Other.
					int markType = 1;
					try {
						markType = cursor.getInt(cursor
								.getColumnIndex("remark_type"));
					} catch (Exception e) {
					}

					// Only codes 1, 2, 3, 10 and 14 have dedicated categories; any other code
					// keeps Other. For example, remark_type 14 gives Intermediary and 7 gives
					// Other.
					CallCategory markReason = CallCategory.Other;
					switch (markType) {
					case 1:
						markReason = CallCategory.Other;
						break;
					case 2:
						markReason = CallCategory.Harass;
						break;
					case 3:
						markReason = CallCategory.Promotion;
						break;
					case 10:
						markReason = CallCategory.Express;
						break;
					case 14:
						markReason = CallCategory.Intermediary;
						break;
					default:
						break;
					}
					entity.setMarkReason(markReason);
					try {
						entity.setSynced(cursor.getInt(cursor
								.getColumnIndex("is_synced")));
					} catch (Exception e) {
					}
					// The old table has no timestamp column in this query, so every imported mark
					// is dated at the moment of migration.
					entity.setDate(System.currentTimeMillis());
					numberRemarkManager.save(entity);
				}
			}
			cursor.close();
		}
	}

	/**
	 * Copies locked package names; each name is passed both as the key and on the entity to
	 * insertForPackage.
	 */
	private void importAppLocks() {
		Cursor cursor = null;
		try {
			cursor = mainDb.query("applock", new String[] { "packname" }, null,
					null, null, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					ProgramLockEntity entity = new ProgramLockEntity();
					String packName = cursor.getString(cursor
							.getColumnIndex("packname"));
					entity.packageName = packName;
					// A null package name from the cursor is passed through unchanged.
					programLockManager.insertForPackage(packName, entity);
				}
			}
			cursor.close();
		}
	}

	/**
	 * Reads SmsReport from the main database rather than from safeReportDb; each field is read in
	 * its own try block.
	 */
	private void importSmsReports() {
		Cursor cursor = null;
		try {
			cursor = mainDb.query("SmsReport", new String[] { "address",
					"content", "date" }, null, null, null, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					SmsReportEntity entity = new SmsReportEntity();
					try {
						entity.address = cursor.getString(cursor.getColumnIndex("address"));
					} catch (Exception e) {
					}
					try {
						entity.content = cursor.getString(cursor.getColumnIndex("content"));
					} catch(Exception e) {
					}
					try {
						// The old date is stored as text and parsed; if parsing throws, the date
						// field is left at its default and the row is still saved.
						entity.date = DateUtil.parseDateTime(cursor.getString(cursor.getColumnIndex("date")));
					} catch (Exception e) {
					}
					smsReportManager.save(entity);
				}
			}
			cursor.close();
		}
	}

	/**
	 * Runs on the AsyncTask worker thread, so all database and preference work in importAllData
	 * stays off the main thread.
	 */
	@Override
	protected final Boolean doInBackground(Object... params) {
		return importAllData();
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// Called on the main thread after the background work finishes; the result is ignored and
		// the listener is notified whether or not migration ran.
		listener.onImportFinished();
	}

	/**
	 * Does nothing beyond the base implementation; no setup is needed before the background work
	 * starts.
	 */
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

}
