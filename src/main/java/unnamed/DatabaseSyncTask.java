/*
 * Copies user data from the older on-device databases and preferences into the current data
 * managers, as one background AsyncTask. doInBackground calls syncAllData, which needs
 * mobileguard2.db and also opens pricay.db and gameAcc.db when they exist. It then runs the sync
 * methods in a fixed order. Most of them query one old table, build an entity per row and hand it
 * to a manager or DAO gathered by initManagers. Query failures and most column reads are caught,
 * so a missing table or column does not stop the remaining steps. After the databases are closed,
 * AppSettings records the task status and onPostExecute notifies the ImportListener.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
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
import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;
import com.torrovik.mobileguard.module.traffic.entity.AppTrafficMonthEntity;
import com.torrovik.mobileguard.module.traffic.entity.FreeTrafficEntity;
import com.torrovik.mobileguard.module.traffic.entity.NetworkEntity;
import com.torrovik.mobileguard.module.traffic.entity.NightTrafficEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Raw AsyncTask: doInBackground ignores its params, and its result is whatever syncAllData
 * returns, which is null on both of its exits.
 */
public final class DatabaseSyncTask extends AsyncTask {
    TrafficRecordManager trafficMonthManager;
    VirusLogManager virusLogManager;
    DataHelper dataHelper;
    SharedPreferences appPreferences;
    /**
     * Despite its name, this holds the main mobileguard2.db. Every step except the privacy ones
     * and the game list reads through it: traffic, SMS and call history, keyword, black, white and
     * red lists, remarks, app_lock, scan_log and smsreport. syncAllData opens it and closes it.
     */
    private SQLiteDatabase trafficDb;
    /**
     * Target for free, night and network traffic entities. Its save can throw ServiceException,
     * which each caller catches per row, so one failed save does not end the loop.
     */
    private DbManager trafficRecordDao;
    private PrivacyContactManager privacyListManager;
    private PrivacyCallManager privacyCallManager;
    private PrivacySmsManager privacySmsManager;
    /**
     * Each of these managers receives one category of migrated records. initManagers fills all of
     * them before any sync step can run.
     */
    private SmsSpamManager smsSpamManager;
    private CallSpamDao callSpamManager;
    private KeywordDao keywordManager;
    private BlackListDao blackListManager;
    private RedListManager redListManager;
    private WhiteListManager whiteListManager;
    /**
     * Used only to derive a region string for remarked numbers in syncNumberRemarks, instead of
     * copying the stored attribution.
     */
    private PhoneRegionLookup attributionManager;
    private SmsReportManager smsReportManager;
    private NumberRemarkDao remarkManager;
    private ProgramLockDao programLockManager;
    private TrafficManager configManager;
    /**
     * Receives onComplete after the task finishes. Only the listener constructor assigns it.
     */
    private ImportListener callback;
    private TrafficStore appInfoManager;

    private SharedPreferences mobileguardPrefs;

    /**
     * Opens the same "mobileguard" preferences file as mobileguardPrefs. syncAllData reads the
     * anti-theft switch, SIM, helper number and password keys from it.
     */
    private SharedPreferences antiTheftPrefs;
    private AppSettings antiTheftManager;
    /**
     * Destination for the package names read from gameAcc.db's gameName table.
     */
    private GameAccDao softManager;
    private Context context;

    /**
     * Opened from pricay.db only when that file exists, otherwise null. A null value makes
     * syncAllData skip the three privacy steps.
     */
    private SQLiteDatabase privacyDb;
    /**
     * Opened in initManagers when gameAcc.db exists, so it stays open from construction until
     * syncAllData closes it. It is null when the file is absent.
     */
    private SQLiteDatabase gameAccDb;

    private final String mainDbName = "mobileguard2.db";
    private final String safeReportDbName = "mobileguard_safe_report.db";
    /**
     * Used exactly as spelled to locate the privacy database file; a different spelling would make
     * syncAllData miss the existing file and skip every privacy step.
     */
    private final String privacyDbName = "pricay.db";
    /**
     * Table of per-day network traffic read by syncNetworkTraffic. It shares its column layout
     * with traffic_night, so both go through parseDailyTraffic.
     */
    private final String networkTrafficTable = "traffic_network";
    private final String appPreferencesName = "com.torrovik.mobileguard_preferences";
    /**
     * Local-time midnight on 1 January 2000 (month 0 is January in GregorianCalendar). This is the
     * origin for the day counts stored in the traffic tables' date column.
     */
    private long epochStart = new GregorianCalendar(2000, 0, 1, 0, 0, 0).getTimeInMillis();
    /**
     * 86,400,000 ms. Because it is a long, multiplying it by an int day index is done in long
     * arithmetic, so large day counts do not overflow.
     */
    private final long dayMillis = 24 * 3600 * 1000;

    /**
     * Constructor for running as an AsyncTask: the listener hears when the migration has finished.
     * trafficDb stays null until syncAllData opens it.
     */
    public DatabaseSyncTask(Context context, ImportListener listener) {
        this.context = context;
        callback = listener;
        initManagers(context);
    }

    /**
     * Presets trafficDb so the public sync methods can be called directly against a given
     * database; callback stays unset. If syncAllData runs anyway, it reopens trafficDb from
     * mobileguard2.db and replaces the database passed here.
     */
    public DatabaseSyncTask(Context context, SQLiteDatabase database) {
        this.context = context;
        trafficDb = database;
        initManagers(context);
    }

    /**
     * Turns the rows of a daily traffic cursor into arrays of five Longs: [0] the day's start in
     * epoch millis, [1] total data, and [2] to [4] the 2G, 3G and 4G data. A null cursor gives an
     * empty list. A non-null cursor is always closed here, so callers must not touch it
     * afterwards.
     */
    private ArrayList<Long[]> parseDailyTraffic(Cursor cursor) {
        ArrayList<Long[]> result = new ArrayList<Long[]>();
        if (null != cursor) {
            try {
                while (cursor.moveToNext()) {
                    // A fresh array per row, because the list keeps a reference to each one;
                    // reusing one array would leave every entry holding the last row.
                    Long[] values = new Long[5];
                    // the "date" column holds days counted from 2000-01-01
                    int i = cursor.getInt(cursor.getColumnIndex("date"));
                    GregorianCalendar calendar = new GregorianCalendar();
                    // Example: a date value of 10 gives epochStart + 10 × 86,400,000 = epochStart
                    // + 864,000,000 ms, the start of 11 January 2000 in local time. A date of 0
                    // gives epochStart itself.
                    calendar.setTimeInMillis(epochStart + i * dayMillis);
                    values[0] = Long.valueOf(calendar.getTimeInMillis());
                    values[1] = Long.valueOf(cursor.getLong(cursor.getColumnIndex("data")));
                    values[2] = Long.valueOf(cursor.getLong(cursor.getColumnIndex("data_2g")));
                    values[3] = Long.valueOf(cursor.getLong(cursor.getColumnIndex("data_3g")));
                    values[4] = Long.valueOf(cursor.getLong(cursor.getColumnIndex("data_4g")));
                    result.add(values);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return result;
    }

    /**
     * Gathers the target managers and DAOs, mostly through getInstance with the application
     * context, and opens gameAcc.db read-write when it exists. Both constructors call it, so every
     * sync method can rely on these fields. gameAccDb is the exception: it stays null without the
     * file.
     */
    private void initManagers(Context context) {
        trafficMonthManager = TrafficRecordManager.getInstance(context);
        virusLogManager = VirusLogManager.getInstance();
        trafficRecordDao = DbManager.getInstance(context);
        appInfoManager = TrafficStore.getInstance(context.getApplicationContext());
        smsSpamManager = SmsSpamManager.getInstance(context.getApplicationContext());
        callSpamManager = CallSpamDao.getInstance(context.getApplicationContext());
        keywordManager = KeywordDao.getInstance(context.getApplicationContext());
        blackListManager = BlackListDao.getInstance(context.getApplicationContext());
        redListManager = RedListManager.getInstance(context.getApplicationContext());
        whiteListManager = WhiteListManager.getInstance(context.getApplicationContext());
        attributionManager = PhoneRegionLookup.getInstance(context.getApplicationContext());
        smsReportManager = SmsReportManager.getInstance(context.getApplicationContext());
        remarkManager = NumberRemarkDao.getInstance(context.getApplicationContext());
        programLockManager = ProgramLockDao.getInstance(context.getApplicationContext());
        configManager = TrafficManager.getInstance(context.getApplicationContext());
        // This and antiTheftPrefs open the same "mobileguard" file, so both see the same stored
        // values.
        mobileguardPrefs = context.getSharedPreferences("mobileguard", Context.MODE_PRIVATE);
        antiTheftPrefs = context.getSharedPreferences("mobileguard", Context.MODE_PRIVATE);
        appPreferences = context.getSharedPreferences(appPreferencesName, Context.MODE_PRIVATE);
        privacyListManager = PrivacyContactManager.getInstance(context.getApplicationContext());
        privacyCallManager = PrivacyCallManager.getInstance(context.getApplicationContext());
        privacySmsManager = PrivacySmsManager.getInstance(context.getApplicationContext());
        dataHelper = new DataHelper();
        antiTheftManager = AppSettings.getInstance(context);
        softManager = GameAccDao.getInstance(context);
        // getDatabasePath only builds a path inside the app's database directory. The exists check
        // keeps openDatabase, which is called without a create flag, from being asked to open a
        // missing file.
        File gameAccFile = context.getDatabasePath("gameAcc.db");
        if (gameAccFile.exists())
            gameAccDb = SQLiteDatabase.openDatabase(gameAccFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Runs the whole migration, and mobileguard2.db must exist. Without it, the task status is set
     * and nothing is copied. Otherwise the game list and anti-theft settings are copied first,
     * then the main database's tables, then the privacy tables if pricay.db was opened. The
     * databases are closed only after every step has run. Returns null in both cases.
     */
    private Boolean syncAllData() {
        File mainDbFile = context.getDatabasePath(mainDbName);
        File privacyDbFile = context.getDatabasePath(privacyDbName);
        // pricay.db is optional. privacyDb stays null when the file is absent, and that later
        // skips the privacy steps.
        if (privacyDbFile.exists())
            privacyDb = SQLiteDatabase.openDatabase(privacyDbFile
                    .getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
        if (null != mainDbFile && mainDbFile.exists()) {
            trafficDb = SQLiteDatabase.openDatabase(mainDbFile
                    .getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
        } else {
            // The task status is recorded on this early path as well as after a full run, so both
            // outcomes leave the same flag behind.
            AppSettings.getInstance(context).setDbCompatibleTaskStatus();
            return null;
        }

        Cursor cursor = null;
        try {
            // When gameAcc.db is missing, gameAccDb is null and this call throws. The catch leaves
            // cursor null, so the copy below is skipped.
            cursor = gameAccDb.query("gameName", new String[]{"packName"}, null, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                SoftEntity entity = new SoftEntity();
                // Only packName is queried, so index 0 is that column. Each row becomes its own
                // SoftEntity; rows are passed to addPackage as they come, with no duplicate check
                // here.
                entity.packageName = cursor.getString(0);
                softManager.addPackage(entity);
            }
            cursor.close();
            cursor = null;
        }

        // Anti-theft settings are copied only when the old switch is on. Each value defaults to an
        // empty string when its key is missing.
        if (this.antiTheftPrefs.getBoolean("antitheft_switch", false)) {
            String antiTheftSim = this.antiTheftPrefs.getString("antitheft_sim", "");
            String antiTheftHelperNumber = this.antiTheftPrefs.getString("antitheft_helpernumber", "");
            String antiTheftPassword = this.antiTheftPrefs.getString("antitheft_password", "");
            Encryptor encryptor = new Encryptor();
            // The old password's bytes are encrypted with Encryptor and the result is turned back
            // into a String before storing. With a missing key, the empty string is what gets
            // encrypted.
            this.antiTheftManager.setPhoneSecPassword(new String(encryptor.encrypt(antiTheftPassword.getBytes())));
            this.antiTheftManager.setV5PhoneSecState();
            this.antiTheftManager.setUpgradePhoneSecSim(antiTheftSim);
            this.antiTheftManager.setPhoneSecHelpPhone(antiTheftHelperNumber);
        }

        // Each step catches its own query failure, so a missing table only leaves that category
        // empty. syncSmsHistory and syncSmsReports both read sms_history. syncNetworkTraffic also
        // deletes per-package keys from two preference files.
        syncFreeTraffic();
        syncNetworkTraffic();
        syncMonthlyTraffic();
        syncNightTraffic();
        syncSmsHistory();
        syncCallHistory();
        syncKeywords();
        syncBlacklist();
        syncWhitelist();
        syncRedlist();
        syncNumberRemarks();
        syncSmsReports();
        syncAppLock();
        syncScanLog();

        // The privacy tables live in pricay.db, so these three steps run only when it was opened.
        if (privacyDb != null) {
            syncPrivacyContacts();
            syncPrivacyCalls();
            syncPrivacySms();
        }
        // Closing happens after all steps because each step reads through these handles. A handle
        // closed earlier would make the later queries throw, and since those are caught, the later
        // steps would copy nothing.
        if (privacyDb != null)
            privacyDb.close();
        trafficDb.close();
        if (gameAccDb != null)
            gameAccDb.close();
        // Recorded once the migration has run through; this is the same call the early exit makes.
        AppSettings.getInstance(context).setDbCompatibleTaskStatus();
        return null;
    }

    /**
     * Copies each package name from traffic_app_free into a FreeTrafficEntity saved by
     * trafficRecordDao. A failed query is ignored without logging, and a failed save is logged for
     * that row only.
     */
    private void syncFreeTraffic() {
        // sync free traffic
        Cursor cursor = null;
        try {
            cursor = trafficDb.query("traffic_app_free", new String[]{"package_name"}, null, null, null, null, null);
        } catch (Exception ignored) {
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                FreeTrafficEntity entity = new FreeTrafficEntity();
                entity.setPackageName(cursor.getString(0));
                // save
                try {
                    trafficRecordDao.save(entity);
                } catch (ServiceException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
    }

    public final void syncMonthlyTraffic() {
        Cursor cursor = null;
        try {
            // Columns are looked up by name below, so their order in this list does not matter. rx
            // and tx are copied as longs.
            cursor = trafficDb.query("traffic_app_month", new String[]{
                    "package_name"
                    , "rx"
                    , "tx", "uid"}, null, null, null, null, null);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AppTrafficMonthEntity entity = new AppTrafficMonthEntity();
                entity.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
                entity.setPackageName(cursor.getString(cursor
                        .getColumnIndex("package_name")));
                entity.setRx(cursor.getLong(cursor
                        .getColumnIndex("rx")));
                entity.setTx(cursor.getLong(cursor
                        .getColumnIndex("tx")));
                // One entity per row, with uid, package name and the received and transmitted
                // totals, handed to trafficMonthManager.
                trafficMonthManager.saveMonthEntity(entity);
            }
            cursor.close();
            cursor = null;
        }
    }

    /**
     * Copies virus scan history from scan_log into VirusLogEntity rows for virusLogManager. Scan
     * type, time, virus count and clear_virus are carried over as stored.
     */
    public final void syncScanLog() {
        // virus log
        Cursor cursor = null;
        try {
            cursor = trafficDb.query("scan_log", new String[]{"cancel_flag", "clear_virus"
                    , "scan_time"
                    , "scan_type", "virus_count"}, null, null, null, null, null);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                VirusLogEntity entity = new VirusLogEntity();
                entity.scanType = cursor.getInt(cursor.getColumnIndex("scan_type"));
                entity.scanDate = cursor.getLong(cursor.getColumnIndex("scan_time"));
                entity.virusCount = cursor.getInt(cursor.getColumnIndex("virus_count"));
                entity.pseudoCount = cursor.getInt(cursor.getColumnIndex("clear_virus"));
                // cancel_flag is stored as text. Only the exact string "true" marks the scan as
                // cancelled, giving scanResult -1. Anything else, including null or "TRUE", gives
                // 0.
                entity.scanResult = "true".equals(cursor.getString(cursor.getColumnIndex("cancel_flag"))) ? -1 : 0;
                virusLogManager.addLog(entity);
            }
            cursor.close();
            cursor = null;
        }
    }

    /**
     * Copies hidden SMS from pricay.db's privacy_sms table into PrivacySmsEntity rows for
     * privacySmsManager. It needs privacyDb to be open; syncAllData calls it only in that case.
     */
    public final void syncPrivacySms() {
        Cursor cursor = null;
        try {
            cursor = privacyDb.query("privacy_sms", new String[]{"name", "phone", "date", "body", "read", "type", "status"}, null, null, null, null, null);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                PrivacySmsEntity entity = new PrivacySmsEntity();
                entity.setBody(cursor.getString(cursor.getColumnIndex("body")));
                entity.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phone")));
                entity.setDateTime(cursor.getLong(cursor.getColumnIndex("date")));
                // In privacy_sms, read 0 means unread and any other value means read. The privacy
                // call table uses its news column the other way round.
                entity.setReadState(cursor.getInt(cursor.getColumnIndex("read")) == 0 ? ReadState.UnRead : ReadState.Read);
                entity.setSmsType(cursor.getInt(cursor.getColumnIndex("type")));
                privacySmsManager.saveSms(entity);
            }
            cursor.close();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void syncPrivacyCalls() {
        String[] columns = {"name", "phone", "date", "duration", "news", "type"};

        Cursor cursor = null;
        try {
            cursor = privacyDb.query("privacy_call", columns, null, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            // An empty result just skips the loop; the cursor is still closed below.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PrivacyCallEntity callLog = new PrivacyCallEntity();
                    callLog.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phone")));
                    callLog.setDateTime(cursor.getLong(cursor.getColumnIndex("date")));
                    callLog.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
                    callLog.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    // news marks a new call: 0 maps to Read and any other value to UnRead.
                    callLog.setReadState(cursor.getInt(cursor.getColumnIndex("news")) == 0 ? ReadState.Read : ReadState.UnRead);
                    privacyCallManager.saveCallLog(callLog);
                }
            }
            cursor.close();
            cursor = null;
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return syncAllData();
    }

    /**
     * Copies contacts from privacy_contact: date, display name and phone number go into a
     * PrivacyListEntity for privacyListManager.
     */
    public final void syncPrivacyContacts() {
        Cursor cursor = null;
        try {
            cursor = privacyDb.query("privacy_contact", new String[]{"name", "phone", "date", "call_type"}, null, null, null, null, null);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PrivacyListEntity entity = new PrivacyListEntity();
                    entity.setDateTime(cursor.getLong(cursor.getColumnIndex("date")));
                    entity.setDisplayName(cursor.getString(cursor.getColumnIndex("name")));
                    entity.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phone")));
                    privacyListManager.addContact(entity);
                }
            }
            cursor.close();
            cursor = null;
        }
    }

    /**
     * Copies night-time daily traffic from traffic_night, reading only rows with type=1, in
     * ascending date order. parseDailyTraffic converts the day counts to epoch millis and closes
     * the cursor. Each entity is saved with the total and the 2G, 3G and 4G figures. Save failures
     * are dropped per row without logging.
     */
    public final void syncNightTraffic() {
        Cursor cursor = null;
        try {
            cursor = trafficDb.query("traffic_night", new String[]{
                    "date"
                    , "data"
                    , "type", "data_2g", "data_3g", "data_4g"}, "type=1", null, null, null, "date asc");
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        // A null cursor from a failed query gives an empty list, so the loop below is simply
        // skipped.
        ArrayList<Long[]> trafficList = parseDailyTraffic(cursor);
        if (trafficList.size() > 0) {
            for (Long[] values : trafficList) {
                NightTrafficEntity nt = new NightTrafficEntity();
                nt.setDate(((Long) values[0]).longValue());
                nt.setData(((Long) values[1]).longValue());
                // type is fixed at 1 to match the type=1 filter in the query.
                nt.setType(1);
                nt.setData2g(((Long) values[2]).longValue());
                nt.setData3g(((Long) values[3]).longValue());
                nt.setData4g(((Long) values[4]).longValue());
                try {
                    trafficRecordDao.save(nt);
                } catch (ServiceException ignored) {
                }
            }
        }
    }

    /**
     * Copies the type=1 rows of traffic_network into NetworkEntity rows, setting the date, type
     * and 2G, 3G and 4G figures from parseDailyTraffic's arrays. It then walks every installed
     * package and deletes that package's key from the app_traffic_file_name and
     * app_last_record_start_file_name preference files.
     */
    public final void syncNetworkTraffic() {
        Cursor cursor = null;
        try {
            cursor = trafficDb.query(networkTrafficTable, new String[]{
                    "date"
                    , "data"
                    , "type", "data_2g", "data_3g", "data_4g"}, "type=1", null, null, null, "date asc");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<Long[]> trafficList = parseDailyTraffic(cursor);
        if (trafficList.size() > 0) {
            for (Long[] values : trafficList) {
                NetworkEntity nt = new NetworkEntity();
                nt.setDate(((Long) values[0]).longValue());
                // type is fixed at 1 to match the type=1 filter in the query.
                nt.setType(1);
                nt.setData2g(((Long) values[2]).longValue());
                nt.setData3g(((Long) values[3]).longValue());
                nt.setData4g(((Long) values[4]).longValue());
                try {
                    trafficRecordDao.save(nt);
                } catch (ServiceException ignored) {
                }
            }
        }
        // Only installed packages are visited, so keys belonging to packages that are no longer
        // installed stay in both files.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
        SharedPreferences packagePreferences = context.getSharedPreferences("app_traffic_file_name", Context.MODE_PRIVATE);
        SharedPreferences lastStartPreferences = context.getSharedPreferences("app_last_record_start_file_name", Context.MODE_PRIVATE);
        for (PackageInfo packageInfo : packages) {
            String packageName = packageInfo.packageName;
            if (packagePreferences.contains(packageName)) {
                // The first commit writes the stored value back under the same key; the "0/0"
                // default is never used because contains was true. The second commit removes the
                // key, so the net result is the key deleted from the file.
                packagePreferences.edit().putString(packageName, packagePreferences.getString(packageName, "0/0")).commit();
                packagePreferences.edit().remove(packageName).commit();
            }
            if (lastStartPreferences.contains(packageName)) {
                // Same write-then-remove sequence for the last-record-start file, so this
                // package's key ends up deleted there too.
                lastStartPreferences.edit().putString(packageName, lastStartPreferences.getString(packageName, "0/0")).commit();
                lastStartPreferences.edit().remove(packageName).commit();
            }
        }
    }

    /**
     * Copies blocked SMS records from sms_history into SmsSpamEntity rows for smsSpamManager. Each
     * column is read in its own try, so a missing or unreadable column leaves that field unset or
     * at its default without losing the row.
     */
    public final void syncSmsHistory() {
        Cursor cursor = null;
        try {
            cursor = trafficDb.query("sms_history",
                    new String[]{"display_name"
                            , "phone_number"
                            , "date_time"
                            , "body"
                            , "read_state", "block_reason", "is_sync"}, null, null, null, null, null);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    SmsSpamEntity entity = new SmsSpamEntity();
                    try {
                        entity.setDateTime(cursor.getLong(cursor.getColumnIndex("date_time")));
                    } catch (Exception ignored) {
                    }
                    try {
                        entity.setBody(cursor.getString(cursor.getColumnIndex("body")));
                    } catch (Exception ignored) {
                    }
                    try {
                        entity.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phone_number")));
                    } catch (Exception ignored) {
                    }
                    try {
                        entity.setDisplayName(cursor.getString(cursor.getColumnIndex("display_name")));
                    } catch (Exception ignored) {
                    }
                    // read_state defaults to 0 when unreadable, so such messages arrive as unread.
                    // syncCallHistory defaults to 1 instead.
                    int readState = 0;
                    try {
                        readState = cursor.getInt(cursor.getColumnIndex("read_state"));
                    } catch (Exception ignored) {
                    }
                    if (readState == 0) {
                        entity.setReadState(ReadState.UnRead);
                    } else {
                        entity.setReadState(ReadState.Read);
                    }
                    // is_sync defaults to 0 when it cannot be read and is copied as a plain int.
                    int is_sync = 0;
                    try {
                        is_sync = cursor.getInt(cursor.getColumnIndex("is_sync"));
                    } catch (Exception ignored) {
                    }
                    entity.setIs_sync(is_sync);
                    // block_reason defaults to 0 when unreadable, and the switch maps 0 to Smart.
                    int blockReason = 0;
                    try {
                        blockReason = cursor.getInt(cursor.getColumnIndex("block_reason"));
                    } catch (Exception ignored) {
                    }
                    // map the stored block reason code to the block reason enum
                    switch (blockReason) {
                        // Many old codes collapse onto one value: 1, 4, 13, 18, 19 and 29 all
                        // become BlackNumber, and 5, 6, 7, 21, 22 and 23 become NotContact. Codes
                        // outside 0 to 41 match no case and leave the block reason unset.
                        case 0:
                            entity.setBlockReason(FilterReason.Smart);
                            break;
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
                        // Case 35 has no break and runs on into case 36, which sets the same
                        // value, so code 35 still ends as NotContactAndWhite.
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
                    }
                    // Saved once per row, whatever fields could be read.
                    smsSpamManager.save(entity);
                }
            }
            cursor.close();
        }
    }

    /**
     * Copies blocked call records from call_history into CallSpamEntity rows for callSpamManager.
     * It uses the same per-column error handling and the same code-to-reason table as
     * syncSmsHistory.
     */
    public final void syncCallHistory() {
        Cursor cursor = null;
        try {
            cursor = trafficDb.query("call_history", new String[]{
                            "attribution"
                            , "phone_number"
                            , "display_name"
                            , "read_state"
                            , "date_time"
                            , "block_reason"},
                    null, null, null, null, null);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    CallSpamEntity entity = new CallSpamEntity();
                    try {
                        entity.setDateTime(cursor.getLong(cursor.getColumnIndex("date_time")));
                    } catch (Exception ignored) {
                    }
                    try {
                        entity.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phone_number")));
                    } catch (Exception ignored) {
                    }
                    try {
                        entity.setDisplayName(cursor.getString(cursor.getColumnIndex("display_name")));
                    } catch (Exception ignored) {
                    }
                    // read_state defaults to 1 here, so a call whose state cannot be read arrives
                    // as read.
                    int readState = 1;
                    try {
                        readState = cursor.getInt(cursor.getColumnIndex("read_state"));
                    } catch (Exception ignored) {
                    }
                    if (readState == 0) {
                        entity.setReadState(ReadState.UnRead);
                    } else {
                        entity.setReadState(ReadState.Read);
                    }
                    int blockReason = 0;
                    try {
                        blockReason = cursor.getInt(cursor.getColumnIndex("block_reason"));
                    } catch (Exception ignored) {
                    }
                    // map the stored block reason code to the block reason enum
                    switch (blockReason) {
                        // Same table as in syncSmsHistory: 11 and 27 become BlockAll, 17, 20, 28
                        // and 30 become Call_OneRing, and 0, 38 and 41 become Smart. A change to
                        // one table needs the same change in the other to keep both histories
                        // mapped alike.
                        case 0:
                            entity.setBlockReason(FilterReason.Smart);
                            break;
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
                        // Case 35 runs on into case 36, which sets the same value, so code 35 ends
                        // as NotContactAndWhite.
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
                    }
                    callSpamManager.save(entity);
                }
            }
            cursor.close();
        }
    }

    /**
     * Copies each keyword from the keywords table into a KeywordEntity for keywordManager. A row
     * whose keyword cannot be read is still saved, with the keyword unset.
     */
    public final void syncKeywords() {
        Cursor cursor = null;
        try {
            cursor = trafficDb.query("keywords", new String[]{"keyword"}, null, null, null, null, null);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    KeywordEntity entity = new KeywordEntity();
                    try {
                        entity.setKeyword(cursor.getString(cursor.getColumnIndex("keyword")));
                    } catch (Exception ignored) {
                    }
                    keywordManager.save(entity);
                }
            }
            cursor.close();
        }
    }

    /**
     * Copies blacklist entries, with attribution, date, display name, phone number and blocking
     * mode, into BlackListEntity rows for blackListManager. A failed query here is ignored without
     * logging.
     */
    public final void syncBlacklist() {
        Cursor cursor = null;
        try {
            cursor = trafficDb.query("blacklist", new String[]{
                    "display_name"
                    , "phone_number"
                    , "blocked_type"
                    , "attribution"
                    , "date_time"}, null, null, null, null, null);
        } catch (Exception ignored) {
        }
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    BlackListEntity entity = new BlackListEntity();
                    try {
                        entity.setAttribution(cursor.getString(cursor.getColumnIndex("attribution")));
                    } catch (Exception ignored) {
                    }
                    try {
                        entity.setDateTime(cursor.getLong(cursor.getColumnIndex("date_time")));
                    } catch (Exception ignored) {
                    }
                    try {
                        entity.setDisplayName(cursor.getString(cursor.getColumnIndex("display_name")));
                    } catch (Exception ignored) {
                    }
                    try {
                        entity.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phone_number")));
                    } catch (Exception ignored) {
                    }
                    // blocked_type defaults to 3, so an unreadable value becomes Smart. 1 becomes
                    // Invalid and 2 becomes Accept; any other value leaves the block type unset on
                    // the entity.
                    int blockType = 3;
                    try {
                        blockType = cursor.getInt(cursor.getColumnIndex("blocked_type"));
                    } catch (Exception ignored) {
                    }
                    switch (blockType) {
                        case 1:
                            entity.setBlockType(FilterRule.Invalid);
                            break;
                        case 2:
                            entity.setBlockType(FilterRule.Accept);
                            break;
                        case 3:
                            entity.setBlockType(FilterRule.Smart);
                            break;
                    }
                    blackListManager.save(entity);
                }
            }
            cursor.close();
        }
    }

    /**
     * Copies whitelist entries into WhiteListEntity rows saved by whiteListManager. Attribution,
     * date, phone number and display name are each read in their own try.
     */
    public final void syncWhitelist() {
        Cursor cursor = null;
        try {
            cursor = trafficDb.query("whitelist", new String[]{
                    "display_name"
                    , "phone_number",
                    "attribution"
                    , "date_time"}, null, null, null, null, null);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    WhiteListEntity entity = new WhiteListEntity();
                    try {
                        entity.setAttribution(cursor.getString(cursor.getColumnIndex("attribution")));
                    } catch (Exception ignored) {
                    }
                    try {
                        entity.setDateTime(cursor.getLong(cursor.getColumnIndex("date_time")));
                    } catch (Exception ignored) {
                    }
                    try {
                        entity.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phone_number")));
                    } catch (Exception ignored) {
                    }
                    try {
                        entity.setDisplayName(cursor.getString(cursor.getColumnIndex("display_name")));
                    } catch (Exception ignored) {
                    }
                    whiteListManager.save(entity);
                }
            }
            cursor.close();
            cursor = null;
        }
    }

    /**
     * Copies the redlist table into RedListEntity rows for redListManager, with the same four
     * fields and the same per-column handling as syncWhitelist.
     */
    public final void syncRedlist() {
        Cursor cursor = null;
        try {
            cursor = trafficDb.query("redlist", new String[]{
                    "display_name"
                    , "phone_number",
                    "attribution"
                    , "date_time"}, null, null, null, null, null);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    RedListEntity entity = new RedListEntity();
                    try {
                        entity.setAttribution(cursor.getString(cursor.getColumnIndex("attribution")));
                    } catch (Exception ignored) {
                    }
                    try {
                        entity.setDateTime(cursor.getLong(cursor.getColumnIndex("date_time")));
                    } catch (Exception ignored) {
                    }
                    try {
                        entity.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phone_number")));
                    } catch (Exception ignored) {
                    }
                    try {
                        entity.setDisplayName(cursor.getString(cursor.getColumnIndex("display_name")));
                    } catch (Exception ignored) {
                    }
                    redListManager.save(entity);
                }
            }

            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
    }

    /**
     * Copies user-marked numbers from number_remark into NumberRemarkEntity rows for
     * remarkManager. The attribution is looked up fresh from the phone number rather than copied.
     * The date is set to the time of migration.
     */
    public final void syncNumberRemarks() {
        Cursor cursor = null;
        try {
            cursor = trafficDb.query("number_remark", new String[]{
                    "remark"
                    , "phone_number"
                    , "is_synced"},
                    null, null, null, null, null);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    NumberRemarkEntity entity = new NumberRemarkEntity();
                    try {
                        entity.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phone_number")));
                    } catch (Exception ignored) {
                    }
                    try {
                        // Every "+" is removed before the lookup, so "+123456" is looked up as
                        // "123456". If the lookup or the earlier phone number read throws, the
                        // attribution is left unset.
                        entity.setAttribution(attributionManager.getLocation(entity.getPhoneNumber().replace("+", "")));
                    } catch (Exception ignored) {
                    }
                    // remark defaults to 1 when unreadable, and 1 maps to Swindle.
                    int markReasonId = 1;
                    try {
                        markReasonId = cursor.getInt(cursor.getColumnIndex("remark"));
                    } catch (Exception ignored) {
                    }
                    CallCategory callCategory = null;
                    // Only codes 1, 2, 10 and 14 have a category; every other code stores a null
                    // mark reason.
                    switch (markReasonId) {
                        case 1:
                            callCategory = CallCategory.Swindle;
                            break;

                        case 2:
                            callCategory = CallCategory.Harass;
                            break;

                        case 10:
                            callCategory = CallCategory.Express;
                            break;

                        case 14:
                            callCategory = CallCategory.Intermediary;
                            break;
                        default:
                            callCategory = null;
                            break;
                    }
                    entity.setMarkReason(callCategory);
                    try {
                        // is_synced carries the old sync flag over. If it is unreadable, the
                        // entity keeps its own default.
                        entity.setSynced(cursor.getInt(cursor.getColumnIndex("is_synced")));
                    } catch (Exception ignored) {
                    }
                    // Every migrated remark gets the current time, so all rows from one run carry
                    // nearly the same date.
                    entity.setDate(System.currentTimeMillis());
                    remarkManager.save(entity);
                }
            }
            cursor.close();
        }
    }

    /**
     * Copies locked package names from app_lock into ProgramLockEntity rows for
     * programLockManager, filling appName from the installed app's label.
     */
    public final void syncAppLock() {
        Cursor cursor = null;
        try {
            cursor = trafficDb.query("app_lock", new String[]{
                    "packname"
            }, null, null, null, null, null);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ProgramLockEntity entity = new ProgramLockEntity();
                    String packageName = cursor.getString(cursor.getColumnIndex("packname"));
                    entity.packageName = packageName;
                    //获取程序名称
                    final PackageManager pm = context.getPackageManager();
                    ApplicationInfo appInfo = null;
                    try {
                        // For a package that is no longer installed, this throws
                        // NameNotFoundException. The catch logs it and appName keeps its default,
                        // but the entry is still inserted below.
                        appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                        entity.appName = pm.getApplicationLabel(appInfo).toString();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Stored under the package name through insertForPackage.
                    programLockManager.insertForPackage(packageName, entity);
                }
            }
            cursor.close();
            cursor = null;
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Boolean) result);
        callback.onComplete();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Builds SMS report records from two sources: rows of sms_history whose report_state is 1,
     * then every row of the smsreport table. Both feed SmsReportEntity objects to
     * smsReportManager, so a message found in both sources is passed to save once from each.
     */
    public final void syncSmsReports() {
        Cursor safeReportCursor = null;
        try {
            safeReportCursor = trafficDb.query("sms_history",
                    new String[]{"display_name"
                            , "phone_number"
                            , "date_time"
                            , "body"
                            , "read_state", "report_state"
                            , "block_reason", "is_sync"}, null, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != safeReportCursor) {
            while (safeReportCursor.moveToNext()) {
                // report_state is read outside any try. Only rows with the value 1 become reports,
                // and every other value skips the row.
                int reportState = safeReportCursor.getInt(safeReportCursor.getColumnIndex("report_state"));
                if (reportState == 1) {
                    SmsReportEntity entity = new SmsReportEntity();
                    try {
                        entity.setAddress(safeReportCursor.getString(safeReportCursor.getColumnIndex("phone_number")));
                    } catch (Exception e) {
                    }
                    try {
                        entity.setContent(safeReportCursor.getString(safeReportCursor.getColumnIndex("body")));
                    } catch (Exception e) {
                    }
                    try {
                        entity.setDate(safeReportCursor.getLong(safeReportCursor.getColumnIndex("date_time")));
                    } catch (Exception e) {
                    }
                    // Address, content and date come from phone_number, body and date_time; the
                    // other queried columns are not carried into the report.
                    smsReportManager.save(entity);
                }
            }
            safeReportCursor.close();
            safeReportCursor = null;
        }

        Cursor cursor = null;
        try {
            // The second source maps address, content and date directly. Each field is read in its
            // own try, so a bad column leaves only that field unset.
            cursor = trafficDb.query("smsreport",
                    new String[]{"address"
                            , "content"
                            , "date"}, null, null, null, null, null);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    SmsReportEntity entity = new SmsReportEntity();
                    try {
                        entity.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                    } catch (Exception ignored) {
                    }
                    try {
                        entity.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    } catch (Exception ignored) {
                    }
                    try {
                        entity.setDate(cursor.getLong(cursor.getColumnIndex("date")));
                    } catch (Exception ignored) {
                    }
                    smsReportManager.save(entity);
                }
            }
            cursor.close();
            cursor = null;
        }
    }
}
