/*
 * Copies traffic settings from SharedPreferences files into TrafficManager, TrafficPrefs,
 * TrafficStore and TrafficRecordManager as a LifecycleCallback. onStart reads "DevNetworkData",
 * "SecurityConfig" and a per-app switch file. onStop reads "mobileguard" plus two per-app record
 * files, and also restores the start date and daily usage. Both end in restoreAppPolicies, which
 * turns keys like "<uid>mobile" and "<uid>wifi" into per-package mobile and Wi-Fi switches.
 * Missing keys fall back to the default given in each getter, so an empty source file still writes
 * a full set of values.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TrafficPrefsMigrator
    implements LifecycleCallback
{

    private final String devNetworkPrefsName = "DevNetworkData";
    private final String appPrefsName = "mobileguard";
    public TrafficPrefsMigrator()
    {
    }

    /**
     * Every key of the given file has "wifi" and "mobile" stripped, so "10023wifi" and
     * "10023mobile" both yield "10023". Keys that are not uids stay in the list but never equal a
     * uid.
     */
    private static void restoreAppPolicies(SharedPreferences sharedPreferences, Context context)
    {
        TrafficRecordManager trafficRecordManager =
                TrafficRecordManager.getInstance(context);
        Set keys = sharedPreferences.getAll().keySet();

        Iterator iterator = (new ArrayList(keys)).iterator();
        List uidList = new ArrayList();

        String uidKey;
        for (; iterator.hasNext(); uidList.add(uidKey.replaceAll("wifi", "").replaceAll("mobile", "").trim()))
        {
            String key = (String)iterator.next();
            uidKey = key;
        }

        PackageManager pm = context.getPackageManager();
        // Walks all installed packages. Only those granted INTERNET (checkPermission returning 0,
        // PERMISSION_GRANTED) with a uid of 10000 or more are considered.
        List packages = PackageUtils.getInstalledPackages(context, 0);

        int i = 0;
        int size = packages.size();
        do
        {
            if (i >= size)
            {
                break;
            }
            PackageInfo packageInfo = (PackageInfo)packages.get(i);
            if (pm.checkPermission("android.permission.INTERNET", packageInfo.packageName) != 0)
            {
                i++;
                continue;
            }
            ApplicationInfo appInfo;
            try
            {
                appInfo = pm.getApplicationInfo(packageInfo.packageName, PackageManager.GET_ACTIVITIES);
                if (appInfo.uid >= 10000)
                {
                    int uidListSize = 0;
                    int uidListLen = uidList.size();
                    do
                    {
                        if (uidListSize >= uidListLen)
                        {
                            break;
                        }
                        // A uid that appears twice in the list applies the same values twice, and
                        // packages sharing a uid each receive the same switches.
                        if (((String)uidList.get(uidListSize)).equals(String.valueOf(appInfo.uid)))
                        {
                            // A missing key defaults to true, meaning enabled.
                            boolean gprsEnable = sharedPreferences.getBoolean((new StringBuilder()).append(appInfo.uid).append("mobile").toString(), true);
                            trafficRecordManager.setGprsEnabled(packageInfo.packageName, gprsEnable);
                            boolean wifiEnable = sharedPreferences.getBoolean((new StringBuilder()).append(appInfo.uid).append("wifi").toString(), true);
                            trafficRecordManager.setWifiEnabled(packageInfo.packageName, wifiEnable);
                        }
                        uidListSize++;
                    } while (true);
                }
            }
            catch (android.content.pm.PackageManager.NameNotFoundException e)
            {
            }
            // Also reached after a NameNotFoundException, so a package that vanished since the
            // listing is simply skipped.
            i++;
        } while (true);
    }

    @Override
    public final void onStart(Context context)
    {
        TrafficManager trafficManager = TrafficManager.getInstance(context);
        TrafficPrefs trafficPrefs = TrafficPrefs.getInstance(context);
        SharedPreferences devNetworkSharedPrefs = context.getSharedPreferences(devNetworkPrefsName, Context.MODE_PRIVATE);
        long totalGprs;
        String trafficSPConfigKey1;
        String trafficSPConfigKey2;
        String trafficSPConfigKey3;
        String trafficSPConfigKey4;
        String trafficSPConfigKey5;
        String trafficSPConfigKey6;
        TrafficManager.setTrafficStatus(devNetworkSharedPrefs.getBoolean("traffic_service_status", true));

        // -1 means no monthly total was stored, and it is passed on as is.
        totalGprs = devNetworkSharedPrefs.getLong("total_gprs", -1L);
        TrafficPrefs.setMonthTotal(totalGprs);

        trafficSPConfigKey1 = devNetworkSharedPrefs.getString("ProvinceId", "10");
        trafficSPConfigKey2 = devNetworkSharedPrefs.getString("CityId", "10");
        trafficSPConfigKey3 = devNetworkSharedPrefs.getString("CarryId", "CMCC");
        trafficSPConfigKey4 = devNetworkSharedPrefs.getString("BrandId", "30000");
        TrafficPrefs.setSimProvince(trafficSPConfigKey1);
        TrafficPrefs.setSimCity(trafficSPConfigKey2);
        TrafficPrefs.setSimOperator(trafficSPConfigKey3);
        TrafficPrefs.setSimBrand(trafficSPConfigKey4);

        trafficSPConfigKey6 = "traffic_alarm_status";
        boolean dayWarnStatus = devNetworkSharedPrefs.getBoolean(trafficSPConfigKey6, true);
        TrafficManager.setDayWarnStatus(dayWarnStatus);
        // The daily warning value is the monthly total spread over 30 days, so 3000 gives 100;
        // with no stored total the daily value is left untouched.
        if (totalGprs != -1L) {
            TrafficManager.setDayWarnValue(totalGprs / 30L);
        }

        trafficSPConfigKey5 = "traffic_warn_value";
        int warnPercent = devNetworkSharedPrefs.getInt(trafficSPConfigKey5, 20);
        TrafficManager.setMonthWarnPercent(warnPercent);

        boolean floatWindowEnabled = context.getSharedPreferences("SecurityConfig", Context.MODE_PRIVATE).getBoolean("flow_floating_window_enable", false);
        TrafficPrefs.setFloatWindowEnabled(floatWindowEnabled);

        // In onStart, the per-app switches come from their own file keyed by uid rather than from
        // "DevNetworkData".
        restoreAppPolicies(context.getSharedPreferences("TranfficManager", Context.MODE_PRIVATE), context);
    }

    @Override
    public final void onStop(Context context)
    {
        String[] usedStrArr;
        String[] appTrafficRecordInfoArr;
        Map appTrafficRecordInfoList;
        String lastRecordPackageName;

        TrafficManager trafficManager = TrafficManager.getInstance(context);
        TrafficPrefs trafficPrefs = TrafficPrefs.getInstance(context);
        SharedPreferences mobileguardPrefs = context.getSharedPreferences("mobileguard", Context.MODE_PRIVATE);
        boolean trafficStatus = mobileguardPrefs.getBoolean("traffic_status", true);
        TrafficManager.setTrafficStatus(trafficStatus);
        ///月流量值
        long totalForMonth = mobileguardPrefs.getLong("traffic_total_for_month", -1L);
        TrafficPrefs.setMonthTotal(totalForMonth);

        String provinceValue = mobileguardPrefs.getString("ProvinceId", "10");
        String cityValue = mobileguardPrefs.getString("CityId", "10");
        String carrierValue = mobileguardPrefs.getString("CarryId", "CMCC");
        String cardTypeValue = mobileguardPrefs.getString("BrandId", "30000");
        TrafficPrefs.setSimProvince(provinceValue);
        TrafficPrefs.setSimCity(cityValue);
        TrafficPrefs.setSimOperator(carrierValue);
        TrafficPrefs.setSimBrand(cardTypeValue);

        boolean dayWarnStatus = mobileguardPrefs.getBoolean("traffic_day_warn_status", true);
        TrafficManager.setDayWarnStatus(dayWarnStatus);
        long dayWarnValue = mobileguardPrefs.getLong("traffic_day_warn_value", -1L);
        // Priority order: a stored positive daily value, else a positive monthly total divided by
        // 30, else -1.
        if (dayWarnValue > 0L) {
            TrafficManager.setDayWarnValue(dayWarnValue);
        } else if (totalForMonth > 0L) {
            TrafficManager.setDayWarnValue(totalForMonth / 30L);
        } else {
            TrafficManager.setDayWarnValue(-1L);
        }

        boolean traffMonWarnStatus = mobileguardPrefs.getBoolean("traffic_warn_status", true);
        TrafficManager.setMonthWarnStatus(traffMonWarnStatus);
        int monthValue = mobileguardPrefs.getInt("traffic_month_warn", 20);
        TrafficManager.setMonthWarnPercent(monthValue);

        boolean floatWindowEnabled = mobileguardPrefs.getBoolean("settings_desk_window_traffic", false);
        TrafficPrefs.setFloatWindowEnabled(floatWindowEnabled);

        // Here the whole "mobileguard" file feeds restoreAppPolicies, so its uid keys live
        // alongside the settings read above.
        restoreAppPolicies(mobileguardPrefs, context);
        long totalForMonthUsed = mobileguardPrefs.getLong("traffic_total_for_month_used", -1L);
        TrafficStore.setTotalForMonthUsed(totalForMonthUsed);
        // Stored as "a/b"; the default "-1/-1" gives -1 for both numbers.
        usedStrArr = mobileguardPrefs.getString("traffic_gprs_used_day", "-1/-1").split("/");
        TrafficStore.getInstance(context);
        long curNineoClockTime = Long.valueOf(usedStrArr[0]).longValue();
        long sumCurDayTime = Long.valueOf(usedStrArr[1]).longValue();
        TrafficStore.setGprsUsedDay(curNineoClockTime, sumCurDayTime);
        // Holds only month and day as "MMdd"; the year is prefixed below before parsing with
        // "yyyy/MMdd".
        String startRecordDate = mobileguardPrefs.getString("traffic_start_record_date", null);
        if (startRecordDate != null)
        {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MMdd");
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            try
            {
                long s;
                String dateStr = (new StringBuilder()).append(currentYear).append("/").append(startRecordDate).toString();
                Date startTime = simpleDateFormat.parse(dateStr);
                s = startTime.getTime();
                // A date later than now is taken to belong to the previous year, so "1231" read
                // early in a year is reparsed with the year before. A ParseException is printed
                // and the start date is left unset.
                if (s > System.currentTimeMillis())
                {
                    dateStr = (new StringBuilder()).append(currentYear - 1).append("/").append(startRecordDate).toString();
                    Date nowDate = simpleDateFormat.parse(dateStr);
                    s = nowDate.getTime();
                }
                TrafficStore.setStartRecordDate(s);
            } catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
        TrafficRecordManager recordManager = TrafficRecordManager.getInstance(context);
        int appOrDeviceFlag = 0;
        // Pass 0 reads app_traffic_file_name into saveAppRecord; pass 1 reads
        // app_last_record_start_file_name into saveDeviceRecord. Keys are package names, and each
        // value "x/y" is split into two longs.
        while (appOrDeviceFlag < 2) {
            String trrPrefsName = appOrDeviceFlag == 0 ? "app_traffic_file_name" : "app_last_record_start_file_name";
            appTrafficRecordInfoList = context.getSharedPreferences(trrPrefsName, Context.MODE_PRIVATE).getAll();
            Iterator iterator = appTrafficRecordInfoList.keySet().iterator();
            while (iterator.hasNext()) {
                lastRecordPackageName = (String) iterator.next();
                appTrafficRecordInfoArr = ((String) appTrafficRecordInfoList.get(lastRecordPackageName)).split("/");
                if (appOrDeviceFlag == 0) {
                    recordManager.saveAppRecord(lastRecordPackageName,
                            Long.valueOf(appTrafficRecordInfoArr[0]).longValue(),
                            Long.valueOf(appTrafficRecordInfoArr[1]).longValue());
                } else {
                    recordManager.saveDeviceRecord(lastRecordPackageName,
                            Long.valueOf(appTrafficRecordInfoArr[0]).longValue(),
                            Long.valueOf(appTrafficRecordInfoArr[1]).longValue());
                }
            }

            appOrDeviceFlag++;
        }
    }
}
