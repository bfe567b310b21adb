/*
 * Looks up provinces, cities, carriers and card types from an llcx table in a SQLite database
 * bundled as an app asset. getInstance creates a single instance lazily; its constructor copies
 * the asset into the app's database path when no file is there, then opens it. The lookups chain:
 * the area code from a returned LabelledCode is the argument to the next query, and getCardTypes
 * also takes a carrier code. Each query builds LabelledCode pairs and closes its cursor once the
 * rows run out.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class AreaDatabase
{
  private static AreaDatabase instance;
  private final String dbName = "torrovik.db";
  public SQLiteDatabase db;

  private AreaDatabase(Context context)
  {
    Context applicationContext = context.getApplicationContext();
    File databasePath = applicationContext.getDatabasePath("torrovik.db");
    
    // Stays true when the file already exists; only a failed copy clears it.
    boolean copied = true;
    // Copy the bundled database out of the assets on first use
    if (!databasePath.exists()) {
      InputStream input = null;
      FileOutputStream outputStream = null;
      try {
        input = applicationContext.getAssets().open("torrovik.db");
        outputStream = new FileOutputStream(databasePath);
        byte[] buf = new byte[1024];
        int read;
        
        while ((read = input.read(buf)) != -1) {
          outputStream.write(buf, 0, read);
        }
        
        outputStream.close();
        input.close();
      } catch (IOException ioException) {
        ioException.printStackTrace();
        copied = false;
      } finally {
        closeQuietly(outputStream);
        closeQuietly(input);
      }
      // If the copy fails, SQLiteDatabase.create(null) gives an empty in-memory database. It has
      // no llcx table, so every query below throws instead of returning rows.
      if (!copied) {
        // Removes a partial file so that a later construction retries the copy instead of opening
        // a truncated database.
        databasePath.delete();
      }
    }
    
    // If no file exists at the path, an empty database is created.
    this.db = copied ? applicationContext.openOrCreateDatabase("torrovik.db", Context.MODE_PRIVATE, null) : SQLiteDatabase.create(null);
  }

  private static void closeQuietly(Closeable closeable) {
    if (closeable == null) return;
    try {
      closeable.close();
    } catch (IOException ignored) {
    }
  }
  
  /**
   * Keeps only the application context. Once the instance exists, the Context passed on later
   * calls is ignored.
   */
  public static AreaDatabase getInstance(Context context) {
    if (instance == null) {
      instance = new AreaDatabase(context.getApplicationContext());
    }
    return instance;
  }

  public final List<LabelledCode> getProvinces()
  {
    List<LabelledCode> provinces = new ArrayList<LabelledCode>();
    
    // Rows where province equals city are the province-level entries. Grouping by province keeps
    // one row per province, ordered by area code.
    Cursor cursor = this.db.rawQuery("select province,area_no from llcx where province=city group by province order by area_no", null);
    while (true)
    {
      if (!cursor.moveToNext()) {
        cursor.close();
        return provinces;
      }
      
      LabelledCode province = new LabelledCode();
      province.label = cursor.getString(0);
      province.code = cursor.getString(1);
      
      provinces.add(province);
    }
  }
  
  public final List<LabelledCode> getCities(String provinceCode) {
    List<LabelledCode> cities = new ArrayList<LabelledCode>();
    
    // The subquery maps the given area code back to its province name. Rows whose city equals the
    // province are excluded, so only sub-cities remain, one per city name, ordered by area code.
    Cursor cityCursor = this.db.rawQuery("select city,area_no from llcx where province=(select province from llcx where area_no=? group by province) and city!=province group by city order by area_no", new String[] { provinceCode });
    
    while (true) {
      if (!cityCursor.moveToNext())
      {
        cityCursor.close();
        // No separate cities: fall back to the province's own entry
        if (cities.size() == 0) {
          // When a province has no separate city rows, this returns its province-level row, so the
          // list holds one element naming the province itself. This only matches if the code
          // belongs to a row where province equals city.
          Cursor provinceCursor = this.db.rawQuery("select city,area_no from llcx where province=(select province from llcx where province=city and area_no=?)  group by province", new String[] { provinceCode });
          
          while (true) {
            if (!provinceCursor.moveToNext())
            {
              provinceCursor.close();
              break;
            }

            LabelledCode cityObject = new LabelledCode();
            cityObject.label = provinceCursor.getString(0);
            cityObject.code = provinceCursor.getString(1);
            cities.add(cityObject);
          }
        }
        break;
      }
      LabelledCode city = new LabelledCode();
      city.label = cityCursor.getString(0);
      city.code = cityCursor.getString(1);
      cities.add(city);
    }
    return cities;
  }
  
  public final List<LabelledCode> getCarriers(String provinceCode) {
    // Skips rows whose scan_sms is '-1'. Grouping yields each distinct carrier code once, sorted
    // by code.
    Cursor cursor = this.db.rawQuery("select yys from llcx where area_no=? and scan_sms!='-1' group by yys order by yys", new String[] { provinceCode });
    List<LabelledCode> resultList = new ArrayList<LabelledCode>();
    
    while (true)
    {
      if (!cursor.moveToNext())
      {
        cursor.close();
        return resultList;
      }
      LabelledCode carrier = new LabelledCode();
      // Codes other than the three checked below keep a null label.
      carrier.code = cursor.getString(0);
      
      if (carrier.code.equals("CMCC")) {
        carrier.label = "中国移动";

      } else if (carrier.code.equals("UNICOM")) {
        carrier.label = "中国联通";

      } else if (carrier.code.equals("TELECOM")) {
        carrier.label = "中国电信";
      }
      resultList.add(carrier);
    }
  }
  
  public final List<LabelledCode> getCardTypes(String provinceCode, String carrier) {
    // Uses the same '-1' filter, narrowed to one carrier. It returns distinct card_type values
    // with no ORDER BY, so their order is not defined.
    Cursor cursor = this.db.rawQuery("select card_type from llcx where area_no=? and yys=? and scan_sms!='-1' group by card_type", new String[] { provinceCode, carrier });
    List<LabelledCode> resultList = new ArrayList<LabelledCode>();
    
    while (true) {
      if (!cursor.moveToNext())
      {
        cursor.close();
        return resultList;
      }
      
      LabelledCode cardType = new LabelledCode();
      cardType.code = cursor.getString(0);
      String label = null;
      
      if (cardType.code.equals("szx_card")) label = "神州行";
      
      else if (cardType.code.equals("dgdd_card")) label = "动感地带";
      
      else if (cardType.code.equals("qqt_card")) label = "全球通";
      
      else if (cardType.code.equals("he4g_card")) label = "和4G";
      
      else if (cardType.code.equals("dx_card")) label = "电信";
      
      else if (cardType.code.equals("2g_card")) label = "联通2G";
      
      else if (cardType.code.equals("3g_card")) label = "联通3G";
      
      else if (cardType.code.equals("4g_card")) label = "联通4G";
      
      // An unrecognised card code leaves the label null.
      cardType.label = label;
      resultList.add(cardType);
    }
  }
}
