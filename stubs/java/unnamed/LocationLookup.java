// Stand-in for the outside security SDK (tmsecure): the number location engine. Its number
// database can't be had; it finds a fixed-line number's area by the area code (the number's 2 or
// 3 digits after the leading 0) in the app's own area database (AreaDatabase, table llcx).
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public final class LocationLookup {
    public final LocationLookup engine = this;
    private Context context;

    public void onCreate(Context context) {
        this.context = context;
    }

    private ArrayList<String> query(String sql, String... args) {
        ArrayList<String> rows = new ArrayList<String>();
        Cursor cursor = AreaDatabase.getInstance(context).db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0));
        }
        cursor.close();
        return rows;
    }

    public ArrayList<String> listProvinces() {
        return query("select province from llcx group by province");
    }

    public ArrayList<String> listCities(String province) {
        return query("select city from llcx where province=? group by city", province);
    }

    public String locate(String number) {
        StringBuffer location = new StringBuffer();
        getLocation(new StringBuffer(), location, new StringBuffer(), number, false);
        return location.toString();
    }

    /** Fills the area code, "province city" and the carrier of the number, when known. */
    public void getLocation(StringBuffer areaCode, StringBuffer location, StringBuffer carrier, String number,
            boolean unused) {
        String digits = PhoneNumberNormalizer.normalize(number);
        for (int length = 2; digits.startsWith("0") && length <= 3 && digits.length() > length; length++) {
            String code = digits.substring(1, 1 + length);
            Cursor cursor = AreaDatabase.getInstance(context).db.rawQuery(
                    "select province, city, yys from llcx where area_no=? limit 1", new String[] {code});
            if (cursor.moveToFirst()) {
                areaCode.append(code);
                location.append(cursor.getString(0)).append(' ').append(cursor.getString(1));
                carrier.append(cursor.getString(2));
                cursor.close();
                return;
            }
            cursor.close();
        }
    }

    public void getLocation(StringBuffer areaCode, StringBuffer location, StringBuffer carrier, String number) {
        getLocation(areaCode, location, carrier, number, false);
    }
}
