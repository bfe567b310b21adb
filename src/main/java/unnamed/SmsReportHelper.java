package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torrovik.mobileguard.dal.DatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The SIM card that the traffic correction works for (area codes of its province and city,
 * carrier and brand codes) and the query SMS that its carrier answers (number and text, from the
 * area database), kept with the older settings; and the carrier's SMS (from 10086, 10010, 10001),
 * kept in the smsreport table of the older version's database, the table that the data migration
 * reads.
 */
public final class SmsReportHelper {
    private static SmsReportHelper instance;
    private final Context context;
    private final Prefs store;
    private volatile boolean updating;
    private static SQLiteDatabase database;

    private SmsReportHelper(Context context) {
        this.context = context.getApplicationContext();
        store = new Prefs(this.context, "mobileguard");
    }

    public static synchronized SmsReportHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SmsReportHelper(context);
        }
        return instance;
    }

    /** The provinces to choose from while the area database has none. */
    public static ArrayList<String> getProvinceNames() {
        return new ArrayList<String>(Arrays.asList("北京", "天津", "河北", "山西", "内蒙古", "辽宁", "吉林",
                "黑龙江", "上海", "江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东",
                "广西", "海南", "重庆", "四川", "贵州", "云南", "西藏", "陕西", "甘肃", "青海", "宁夏", "新疆"));
    }

    public boolean isUpdating() {
        return updating;
    }

    /** Opens the area database anew (its first opening copies it out of the app). */
    public void startUpdate() {
        updating = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                AreaDatabase.getInstance(context);
                updating = false;
            }
        }).start();
    }

    public String getProvinceCode() {
        return store.getString("traffic_sim_province", "");
    }

    /** The city's area code. */
    public String getSimType() {
        return store.getString("traffic_sim_city", "");
    }

    public String getCarrierCode() {
        return store.getString("traffic_sim_carrier", "");
    }

    public String getBrandCode() {
        return store.getString("traffic_sim_brand", "");
    }

    public String getCorrectionNumber() {
        return store.getString("traffic_query_number", "");
    }

    public String getCorrectionContent() {
        return store.getString("traffic_query_content", "");
    }

    /** Keeps the SIM card and the query SMS that the area database gives for it ("" if none). */
    public void saveCard(String province, String city, String carrier, String brand) {
        store.putString2("traffic_sim_province", province);
        store.putString2("traffic_sim_city", city);
        store.putString2("traffic_sim_carrier", carrier);
        store.putString2("traffic_sim_brand", brand);
        String content = "";
        String number = "";
        Cursor cursor = AreaDatabase.getInstance(context).db.rawQuery(
                "select scan_sms,scan_number from llcx where area_no=? and card_type=?", new String[] {province, brand});
        while (cursor.moveToNext()) {
            content = cursor.getString(0);
            number = cursor.getString(1);
        }
        cursor.close();
        store.putString2("traffic_query_content", content);
        store.putString2("traffic_query_number", number);
    }

    public static synchronized void init(Context context) {
        if (database == null) {
            database = context.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, 0, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS smsreport (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, content TEXT, date INTEGER)");
        }
    }

    /** The new report's id, or -1 when it could not be stored. */
    public static synchronized long saveReport(String address, String content) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("content", content);
        values.put("date", System.currentTimeMillis());
        return database.insert("smsreport", null, values);
    }
}
