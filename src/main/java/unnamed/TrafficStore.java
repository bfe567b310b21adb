/*
 * Stores traffic data. NetworkEntity and FreeTrafficEntity records go through DbManager, and
 * scalar settings and counters go to a Prefs file named traffic_data. Both handles sit in static
 * fields that only the private constructor sets, so getInstance(context) must run before any other
 * static method, or those methods dereference null. Database errors are printed and swallowed,
 * which leaves null results or no change.
 */
package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.module.traffic.entity.FreeTrafficEntity;
import com.torrovik.mobileguard.module.traffic.entity.NetworkEntity;

import java.util.List;

public final class TrafficStore
{
  private static DbManager database;
  private static TrafficStore store;
  public static Prefs prefs;
  
  private TrafficStore(Context context)
  {
    database = DbManager.getInstance(context);
    prefs = new Prefs(context, "traffic_data");
  }

  public static TrafficStore getInstance(Context context)
  {
    if (store == null)
    {
      // The null check applies only on the first call; after that the existing store is returned
      // whatever the argument.
      if (context == null) throw new IllegalArgumentException("Argument context can't be null!!!");
      store = new TrafficStore(context);
    }
    return store;
  }
  
  public static void deleteNetworkEntitiesAfter(long date)
  {
    try
    {
      // Deletes every record whose date is strictly greater than the given value.
      Condition condition = Condition.of("date", ">", Long.valueOf(date));
      database.delete(NetworkEntity.class, condition);
    }
    catch (ServiceException e)
    {
      e.printStackTrace();
    }
  }

  public static void saveNetworkEntity(NetworkEntity entity)
  {
    try
    {
      // Acts as an upsert keyed on date: an existing record with the same date is overwritten,
      // otherwise a new one is inserted.
      if (getNetworkEntity(entity.getDate()) != null)
      {
        Condition condition = Condition.of("date", "=", Long.valueOf(entity.getDate()));
        database.update(entity, condition);
        return;
      }

      database.save(entity);
    }
    catch (ServiceException e)
    {
      e.printStackTrace();
      return;
    }
  }

  public static NetworkEntity getNetworkEntity(long date)
  {
    QueryBuilder query = QueryBuilder.from(NetworkEntity.class).where("date", "=", Long.valueOf(date));
    try
    {
      List entities = database.query(query);

      // Returns the first match when several records share the date, and null when none match or
      // the query fails.
      if ((entities != null) && (entities.size() > 0)) {
        return (NetworkEntity)entities.get(0);
      }
    }
    catch (ServiceException e)
    {
      e.printStackTrace();
    }
    return null;
  }

  public static List<NetworkEntity> getNetworkEntities() {
    QueryBuilder query = QueryBuilder.from(NetworkEntity.class);
    
    // Keeps only records dated at or after the instant returned by
    // DateUtil.getDateOfMonthOffset(1, 0). The result is null if the query throws.
    query.where("date", ">=", Long.valueOf(DateUtil.getDateOfMonthOffset(1, 0).getTime()));
    List entities = null;
    try {
      entities = database.query(query);
    } catch (ServiceException e) {
      e.printStackTrace();
    }
    return entities;
  }

  public static List<FreeTrafficEntity> getFreeTrafficEntities() {
    List allList = null;
    try {
      // Returns null, not an empty list, when the lookup fails.
      allList = database.findAll(FreeTrafficEntity.class);
    } catch (ServiceException e) {
      e.printStackTrace();
    }
    return allList;
  }

  public static boolean isInitialized() {
    return prefs.getBoolean("traffic_initialized", false);
  }

  public static void setInitialized(boolean initialized) {
    prefs.putBoolean3("traffic_initialized", initialized);
  }

  public static long getTotalForMonthUsed()
  {
    // -1 means no monthly total has been stored yet.
    return prefs.getLong("traffic_total_for_month_used", -1L);
  }

  public static void setTotalForMonthUsed(long used)
  {
    prefs.putLong2("traffic_total_for_month_used", used);
  }

  public static void setMonthWarnOver(boolean warnOver)
  {
    prefs.putBoolean3("traffic_month_warn_over", warnOver);
  }

  public static void setDayWarnOver(boolean warnOver)
  {
    prefs.putBoolean3("traffic_day_warn_over", warnOver);
  }

  public static void setMonthWarnLine(boolean warnLine)
  {
    prefs.putBoolean3("traffic_month_warn_line", warnLine);
  }

  public static void setStartRecordDate(long date)
  {
    prefs.putLong2("traffic_start_record_date", date);
  }

  public static int getInterval()
  {
    // Falls back to 60000 when no interval is stored.
    return prefs.getInt("traffic_interval", 60000);
  }

  public static void setInterval(int interval)
  {
    prefs.putInt2("traffic_interval", interval);
  }

  public static String getGprsUsedDay()
  {
    // The value is stored as "rx/tx", so setGprsUsedDay(500, 200) stores "500/200". The default
    // "-1/-1" means nothing is recorded, and callers must split on '/'.
    return prefs.getString("traffic_gprs_used_day", "-1/-1");
  }

  public static void setGprsUsedDay(long rxBytes, long txBytes)
  {
    prefs.putString2("traffic_gprs_used_day", rxBytes + "/" + txBytes);
  }

  public static void setGprsUsedDay2(long rxBytes, long txBytes) {
    // Uses the same "rx/tx" format under separate keys for the numbered and night variants; of
    // these keys, only traffic_gprs_used_day has a getter here.
    prefs.putString2("traffic_gprs_used_day_2", rxBytes + "/" + txBytes);
  }

  public static void setGprsUsedDay3(long rxBytes, long txBytes) {
    prefs.putString2("traffic_gprs_used_day_3", rxBytes + "/" + txBytes);
  }

  public static void setGprsUsedDay4(long rxBytes, long txBytes) {
    prefs.putString2("traffic_gprs_used_day_4", rxBytes + "/" + txBytes);
  }

  public static void setGprsUsedDayNight(long rxBytes, long txBytes) {
    prefs.putString2("traffic_gprs_used_day_night", rxBytes + "/" + txBytes);
  }
}
