package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

/**
 * Looks up where a phone number belongs from the bundled area table (AreaDatabase, table llcx,
 * whose area_no is the trunk code without its leading 0, e.g. "10" for Beijing, "311" for
 * Shijiazhuang). Only fixed-line numbers carry an area code; for others the place is unknown.
 */
public final class PhoneRegionLookup {
    private static PhoneRegionLookup instance;
    private final Context context;

    private PhoneRegionLookup(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PhoneRegionLookup getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneRegionLookup(context);
        }
        return instance;
    }

    /**
     * "Province City" (or the city alone when it is its own province) for a number such as
     * "+86 311-8888 8888" or "031188888888"; "" when the place is unknown.
     */
    public String getLocation(String number) {
        String digits = PhoneNumberHelper.normalizePhoneNumber(number);
        // Fixed-line numbers start with a trunk 0 and a 2- or 3-digit area code.
        if (digits == null || !digits.startsWith("0") || digits.length() < 4) {
            return "";
        }
        try {
            AreaDatabase areas = AreaDatabase.getInstance(context);
            for (int len = 2; len <= 3; len++) {
                Cursor cursor = areas.db.rawQuery("select province,city from llcx where area_no=? limit 1",
                        new String[]{digits.substring(1, 1 + len)});
                try {
                    if (cursor.moveToFirst()) {
                        String province = cursor.getString(0);
                        String city = cursor.getString(1);
                        String place = province == null || province.equals(city) ? city : province + " " + city;
                        return place != null ? place : "";
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (SQLiteException e) {
            // No area table (the bundled database is missing).
            e.printStackTrace();
        }
        return "";
    }
}
