// Stand-in for the outside security SDK (tmsecure) that the older traffic settings use, which
// can't be had: the traffic correction by the carrier's SMS. The SIM's areas, carriers and brands
// come from the app's area database (table llcx of torrovik.db); a correction waits for the
// carrier's reply to the query SMS in the phone's SMS inbox and reads the used amount from it.
package com.torrovik.mobileguard.tmsecure.module.network;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AreaDatabase;
import unnamed.LabelledCode;

public final class TrafficCorrectionManager {
    private static final Uri INBOX = Uri.parse("content://sms/inbox");
    private static final Pattern USED = Pattern.compile("(已用|已使用|used)\\D{0,6}?(\\d+(\\.\\d+)?)\\s*(GB|G|MB|M|KB|K)",
            Pattern.CASE_INSENSITIVE);
    private static final String[] BRANDS = {"szx_card", "神州行", "qqt_card", "全球通", "dgdd_card", "动感地带",
            "2g_card", "联通2G", "3g_card", "联通3G", "dx_card", "中国电信"};
    private TrafficCorrectionConfig config = new TrafficCorrectionConfig();
    private ContentObserver waiting;

    private static Context context() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<CodeName> codeNames(List<LabelledCode> list) {
        List<CodeName> names = new ArrayList<CodeName>();
        for (LabelledCode item : list) {
            names.add(new CodeName(item.code, item.label));
        }
        return names;
    }

    public List<CodeName> getAllProvinces() {
        return codeNames(AreaDatabase.getInstance(context()).getProvinces());
    }

    public List<CodeName> getCities(String provinceCode) {
        return codeNames(AreaDatabase.getInstance(context()).getCities(provinceCode));
    }

    public List<CodeName> getCarries() {
        List<CodeName> carriers = new ArrayList<CodeName>();
        carriers.add(new CodeName("CMCC", "中国移动"));
        carriers.add(new CodeName("UNICOM", "中国联通"));
        carriers.add(new CodeName("TELECOM", "中国电信"));
        return carriers;
    }

    /** The card brands that the area database knows for the carrier. */
    public List<CodeName> getBrands(String carrierCode) {
        List<CodeName> brands = new ArrayList<CodeName>();
        Cursor cursor = AreaDatabase.getInstance(context()).db.rawQuery(
                "select card_type from llcx where yys=? and scan_sms!='-1' group by card_type", new String[] {carrierCode});
        while (cursor.moveToNext()) {
            String code = cursor.getString(0);
            int known = Arrays.asList(BRANDS).indexOf(code);
            brands.add(new CodeName(code, known < 0 ? code : BRANDS[known + 1]));
        }
        cursor.close();
        return brands;
    }

    public TrafficCorrectionConfig getConfig() {
        return config;
    }

    public void setConfig(TrafficCorrectionConfig config) {
        this.config = config;
    }

    /**
     * Waits for the next SMS from the number in the inbox and tells the listener the used amount
     * that it states. A later call replaces the waiting one.
     */
    public synchronized void startCorrection(final String number, final ITrafficCorrectionListener listener) {
        final Context context = context();
        if (waiting != null) {
            context.getContentResolver().unregisterContentObserver(waiting);
        }
        final long since = System.currentTimeMillis() - 1000;
        waiting = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                Cursor cursor = context.getContentResolver().query(INBOX, new String[] {"body"},
                        "address=? and date>=cast(? as integer)", new String[] {number, String.valueOf(since)}, "date desc");
                String body = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
                if (cursor != null) {
                    cursor.close();
                }
                if (body != null) {
                    context.getContentResolver().unregisterContentObserver(this);
                    synchronized (TrafficCorrectionManager.this) {
                        if (waiting == this) {
                            waiting = null;
                        }
                    }
                    listener.onCorrectionResult(usedAmount(body));
                }
            }
        };
        context.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, waiting);
    }

    /** The used amount that a carrier's SMS states, in MB or KB ("" when it states none). */
    public static String usedAmount(String body) {
        Matcher matcher = USED.matcher(body);
        if (!matcher.find()) {
            return "";
        }
        String unit = matcher.group(4).toUpperCase(Locale.ROOT);
        if (unit.startsWith("G")) {
            return Double.parseDouble(matcher.group(2)) * 1024 + "MB";
        }
        return matcher.group(2) + (unit.startsWith("M") ? "MB" : "KB");
    }
}
