/*
 * Started service with two actions. "scan_package" runs a cloud scan of one package, uploads its
 * md5, stores a cloud hit through VirusAppDao and posts a notification chosen by the entity's
 * flag. "update_virus_db" asks VirusDbManager for an update and, when one arrives, records the
 * time and posts a notice. The static pendingTasks counter is raised once per accepted start and
 * lowered in the early exits and the callbacks; the service stops itself when it falls to zero.
 * The static requestCode gives each PendingIntent its own request code. onBind returns null, so
 * the service is only used through startService.
 */
package com.torrovik.mobileguard.module.antivirus.controller;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.Html;
import android.widget.RemoteViews;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.module.antivirus.entity.VirusAppEntity;
import com.torrovik.mobileguard.module.softwaremanager.controller.AppInfoActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AntivirusSettings;
import unnamed.AppManager;
import unnamed.Checks;
import unnamed.CloudScanCallback;
import unnamed.HashParser;
import unnamed.JsonResponseHandler;
import unnamed.PackageUtils;
import unnamed.VirusAppDao;
import unnamed.VirusDbCallback;
import unnamed.VirusDbManager;
import unnamed.VirusReporter;
import unnamed.VirusScanner;

/**
 * 查毒服务,负责云向查毒和病毒库更新
 */
public class VirusService extends Service {

	/**
	 * 当前正在处理的任务的数量
	 */
	static int pendingTasks = 0;
	/**
	 * requestCode最大值为Integer.MAX_VALUE 2147483647,不会导致溢出
	 */
	static int requestCode = 1;

    /**
     * Each start is handled by its action and returns at once; the real work finishes in
     * asynchronous callbacks, which stop the service when no other task is pending.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

      	// A null intent is returned early, before pendingTasks is raised, so it needs no matching
      	// decrement.
      	if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Counted before the action is inspected. The matching decrements sit in the scan and
        // update callbacks below, or in the early exits for intents that start no work.
        pendingTasks++;

        String action = intent.getAction();
        // An empty action starts no work. The increment is undone, and the service stops only if
        // no other start is still running.
        if (Checks.isEmpty(action)) {
            pendingTasks--;
            if (pendingTasks == 0) {
                stopSelf();
            }
            return super.onStartCommand(intent, flags, startId);
        }

        // 扫描指定应用包
        if (action.equals("scan_package")) {

            // A missing package name ends the start the same way as an empty action.
            final String pkg = intent.getStringExtra("pkg");

            if (Checks.isEmpty(pkg)) {
                pendingTasks--;
                if (pendingTasks == 0) {
                    stopSelf();
                }
                return super.onStartCommand(intent, flags, startId);
            }

            // The callback gets either a scanned entity or a failure. Each path below lowers
            // pendingTasks exactly once.
            VirusScanner.DEFAULT.startCloudScan(pkg, new CloudScanCallback() {

                @Override
                public void onResult(final VirusAppEntity entity) {

                    // 将md5提交到云端查询
                    List<String> list = new ArrayList<String>(1);
                    // Only the scanned package's md5 is sent, as a one-element list.
                    list.add(entity.md5);

                    VirusReporter.uploadMd5s(list, new JsonResponseHandler() {

                        @Override
                        public void onFailure(Throwable e) {

                            // The upload failed, so the notification below uses the flag the local
                            // scan set, without any cloud verdict.
                            e.printStackTrace();

                            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(AppManager.getInstance().context);

                            // Flags 1 and 4 take the branch with the virus icon and text, which
                            // also opens VirusNotifyActivity at once. Flag 3 uses the pseudo icon
                            // and text. Flag 2 uses the whitelist text. Any other flag falls to
                            // the permission count.
                            if (entity.flag == 4 || entity.flag == 1) {

                                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(AppManager.getInstance().context);
                                Notification notification = notificationBuilder
                                        .setSmallIcon(R.mipmap.av_logo_vrius_small)
                                        .setTicker(getString(R.string.cmcc_warm))
                                        .setWhen(System.currentTimeMillis())
                                        .build();

                                RemoteViews contentViews = new RemoteViews(getPackageName(), R.layout.antivirus_scan_notification);
                                contentViews.setImageViewResource(R.id.app_scan_icon, R.mipmap.av_logo_vrius);
                                contentViews.setTextViewText(R.id.app_scan_appname, getString(R.string.cmcc_warm));
                                // The app name is wrapped in a red font tag. Html.fromHtml renders
                                // it for the notification view, and the raw HTML string is passed
                                // on as extra_content.
                                String text = getString(R.string.av_setting_timing_scan_virus, "<font color='red'>" + entity.appName + "</font>");
                                contentViews.setTextViewText(R.id.app_scan_mem, Html.fromHtml(text));

                                notification.contentView = contentViews;

                                Intent contentIntent = new Intent(AppManager.getInstance().context, VirusNotifyActivity.class);
                                contentIntent.putExtra("extra_content", text);
                                contentIntent.putExtra("extra_pkg_name", entity.pkgName);

                                // Wrapping before the increment keeps requestCode++ from passing
                                // Integer.MAX_VALUE. PendingIntents that differ only in extras
                                // count as the same, so distinct codes stop FLAG_UPDATE_CURRENT
                                // from overwriting another package's extras.
                                if (requestCode == Integer.MAX_VALUE) {
                                    requestCode = 1;
                                }

                                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
                                // from a non-Activity context, both here and directly below.
                                contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                notification.contentIntent = PendingIntent.getActivity(AppManager.getInstance().context, requestCode++,
                                        contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                                // The tag is the package name and the id is 1220, so each package
                                // gets its own notification. A second result for the same package
                                // replaces the first, while a different package adds another.
                                notificationManager.notify(entity.pkgName, 1220, notification);

                                // This branch opens the warning screen immediately, besides making
                                // it reachable from the notification.
                                AppManager.getInstance().context.startActivity(contentIntent);

                            } else if (entity.flag == 3) {

                                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(AppManager.getInstance().context);
                                Notification notification = notificationBuilder
                                        .setSmallIcon(R.mipmap.av_logo_pseudo_small)
                                        .setTicker(getString(R.string.cmcc_warm))
                                        .setWhen(System.currentTimeMillis())
                                        .build();

                                RemoteViews contentViews = new RemoteViews(getPackageName(), R.layout.antivirus_scan_notification);
                                contentViews.setImageViewResource(R.id.app_scan_icon, R.mipmap.av_logo_pseudo);
                                contentViews.setTextViewText(R.id.app_scan_appname, getString(R.string.cmcc_warm));
                                String text = getString(R.string.av_setting_timing_scan_pseudo, "<font color='red'>" + entity.appName + "</font>");
                                contentViews.setTextViewText(R.id.app_scan_mem, Html.fromHtml(text));

                                notification.contentView = contentViews;

                                Intent contentIntent = new Intent(AppManager.getInstance().context, VirusNotifyActivity.class);
                                contentIntent.putExtra("extra_content", text);
                                contentIntent.putExtra("extra_pkg_name", entity.pkgName);

                                if (requestCode == Integer.MAX_VALUE) {
                                    requestCode = 1;
                                }

                                contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                notification.contentIntent = PendingIntent.getActivity(AppManager.getInstance().context, requestCode++,
                                        contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                                notificationManager.notify(entity.pkgName, 1220, notification);

                                AppManager.getInstance().context.startActivity(contentIntent);

                            } else if (entity.flag == 2) {

                                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(AppManager.getInstance().context);
                                Notification notification = notificationBuilder
                                        .setSmallIcon(R.mipmap.av_logo_normal_small)
                                        .setTicker(getString(R.string.cmcc_warm))
                                        .setWhen(System.currentTimeMillis())
                                        .build();

                                RemoteViews contentViews = new RemoteViews(getPackageName(), R.layout.antivirus_scan_notification);
                                contentViews.setImageViewResource(R.id.app_scan_icon, R.mipmap.av_logo_normal);
                                contentViews.setTextViewText(R.id.app_scan_appname, getString(R.string.cmcc_warm));
                                // The whitelist text is set as plain text with no HTML. No
                                // activity is opened; a tap leads to AppInfoActivity.
                                contentViews.setTextViewText(R.id.app_scan_mem, getString(R.string.av_setting_timing_scan_whitelist, entity.appName));

                                notification.contentView = contentViews;

                                Intent contentIntent = new Intent(AppManager.getInstance().context, AppInfoActivity.class);
                                contentIntent.putExtra("isApp", true);
                                contentIntent.putExtra("pkgNameOrPath", entity.pkgName);
                                contentIntent.putExtra("fromNotification", true);
                                contentIntent.putExtra("tag", entity.pkgName);
                                // The tag and id extras equal the tag and id passed to notify
                                // below, so AppInfoActivity receives the key of this notification.
                                contentIntent.putExtra("id", 1220);

                                contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                if (requestCode == Integer.MAX_VALUE) {
                                    requestCode = 1;
                                }

                                notification.contentIntent = PendingIntent.getActivity(AppManager.getInstance().context, requestCode++, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                                notificationManager.notify(entity.pkgName, 1220, notification);
                            } else {
                                // The package is read with its requested permissions. When this
                                // returns null, no notification is posted, but the task is still
                                // counted down below.
                                PackageInfo pi = PackageUtils.getPackageInfo2(VirusService.this.getApplicationContext(), entity.pkgName, PackageManager.GET_PERMISSIONS);
                                if (pi != null) {
                                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(AppManager.getInstance().context);
                                    Notification notification = notificationBuilder
                                            .setSmallIcon(R.mipmap.av_logo_normal_small)
                                            .setTicker(getString(R.string.cmcc_warm))
                                            .setWhen(System.currentTimeMillis())
                                            .build();
                                    // SEND_SMS, READ_CONTACTS, READ_SMS and READ_CALL_LOG each add
                                    // one. Coarse and fine location together add one at most,
                                    // guarded by b. For example, SEND_SMS, ACCESS_COARSE_LOCATION,
                                    // ACCESS_FINE_LOCATION and INTERNET give count 2.
                                    String permissions[] = pi.requestedPermissions;
                                    int count = 0;
                                    if (permissions != null) {
                                        boolean b = false;
                                        for (String s : permissions) {
                                            if (Manifest.permission.SEND_SMS.equals(s)) {
                                                count++;
                                            } else if (Manifest.permission.READ_CONTACTS.equals(s)) {
                                                count++;
                                            } else if (Manifest.permission.READ_SMS.equals(s)) {
                                                count++;
                                            } else if (Manifest.permission.READ_CALL_LOG.equals(s)) {
                                                count++;
                                            } else {
                                                if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(s) || Manifest.permission.ACCESS_FINE_LOCATION.equals(s)) {
                                                    if (!b) {
                                                        b = true;
                                                        count++;
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    RemoteViews contentViews = new RemoteViews(getPackageName(), R.layout.antivirus_scan_notification);
                                    contentViews.setImageViewResource(R.id.app_scan_icon, R.mipmap.av_logo_normal);
                                    contentViews.setTextViewText(R.id.app_scan_appname, getString(R.string.cmcc_warm));
                                    // A count of zero selects the plain message, and a positive
                                    // count selects the message that includes the number.
                                    if (count > 0) {
                                        contentViews.setTextViewText(R.id.app_scan_mem, getString(R.string.av_setting_timing_scan_normal_perms, entity.appName, count));
                                    } else {
                                        contentViews.setTextViewText(R.id.app_scan_mem, getString(R.string.av_setting_timing_scan_normal, entity.appName));
                                    }

                                    notification.contentView = contentViews;

                                    Intent contentIntent = new Intent(AppManager.getInstance().context, AppInfoActivity.class);
                                    contentIntent.putExtra("isApp", true);
                                    contentIntent.putExtra("pkgNameOrPath", entity.pkgName);
                                    contentIntent.putExtra("fromNotification", true);
                                    contentIntent.putExtra("tag", entity.pkgName);
                                    contentIntent.putExtra("id", 1220);

                                    contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    if (requestCode == Integer.MAX_VALUE) {
                                        requestCode = 1;
                                    }

                                    notification.contentIntent = PendingIntent.getActivity(AppManager.getInstance().context, requestCode++, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                                    notificationManager.notify(entity.pkgName, 1220, notification);
                                }
                            }

                            // Lowered only after the notification work, so the service stays alive
                            // while it runs.
                            pendingTasks--;
                            if (pendingTasks == 0) {
                                stopSelf();
                            }
                        }

                        @Override
                        public void onSuccess(String responseString) {

                            try {
                                // Each md5 in the response is compared with the entity's md5,
                                // ignoring case. A match sets flag 1, which overrides the local
                                // scan flag. No match leaves the flag as the scanner set it.
                                List<String> md5s = HashParser.parse(responseString);
                                for (String s : md5s) {
                                    if (s.equalsIgnoreCase(entity.md5)) {
                                        // 云端返回的md5命中，标记为病毒
                                        entity.flag = 1;
                                        // If a stored record has the same md5, only its flag is
                                        // copied and updated; otherwise the scanned entity is
                                        // saved as a new record.
                                        VirusAppEntity temp = VirusAppDao.getInstance().findByMd5(entity);

                                        if (temp != null) {
                                            temp.flag = entity.flag;   // 以最新的HTTP返回结果作为应用的状态
                                            VirusAppDao.getInstance().update(temp);
                                        } else {
                                            VirusAppDao.getInstance().save(entity);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A parse or storage error is only printed. The notification below
                                // is still posted with whatever flag the entity holds at that
                                // point.
                                e.printStackTrace();
                            }

                            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(AppManager.getInstance().context);

                            // The same branching as the upload-failure path, except that a cloud
                            // hit has already moved the entity into the flag 1 branch.
                            if (entity.flag == 4 || entity.flag == 1) {

                                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(AppManager.getInstance().context);
                                Notification notification = notificationBuilder
                                        .setSmallIcon(R.mipmap.av_logo_vrius_small)
                                        .setTicker(getString(R.string.cmcc_warm))
                                        .setWhen(System.currentTimeMillis())
                                        .build();

                                RemoteViews contentViews = new RemoteViews(getPackageName(), R.layout.antivirus_scan_notification);
                                contentViews.setImageViewResource(R.id.app_scan_icon, R.mipmap.av_logo_vrius);
                                contentViews.setTextViewText(R.id.app_scan_appname, getString(R.string.cmcc_warm));
                                String text = getString(R.string.av_setting_timing_scan_virus, "<font color='red'>" + entity.appName + "</font>");
                                contentViews.setTextViewText(R.id.app_scan_mem, Html.fromHtml(text));

                                notification.contentView = contentViews;

                                Intent contentIntent = new Intent(AppManager.getInstance().context, VirusNotifyActivity.class);
                                contentIntent.putExtra("extra_content", text);
                                contentIntent.putExtra("extra_pkg_name", entity.pkgName);

                                if (requestCode == Integer.MAX_VALUE) {
                                    requestCode = 1;
                                }

                                contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                notification.contentIntent = PendingIntent.getActivity(AppManager.getInstance().context, requestCode++, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                                notificationManager.notify(entity.pkgName, 1220, notification);

                                // As in the failure path, the warning screen opens right away for
                                // this branch.
                                AppManager.getInstance().context.startActivity(contentIntent);

                            } else if (entity.flag == 3) {

                                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(AppManager.getInstance().context);
                                Notification notification = notificationBuilder
                                        .setSmallIcon(R.mipmap.av_logo_pseudo_small)
                                        .setTicker(getString(R.string.cmcc_warm))
                                        .setWhen(System.currentTimeMillis())
                                        .build();

                                RemoteViews contentViews = new RemoteViews(getPackageName(), R.layout.antivirus_scan_notification);
                                contentViews.setImageViewResource(R.id.app_scan_icon, R.mipmap.av_logo_pseudo);
                                contentViews.setTextViewText(R.id.app_scan_appname, getString(R.string.cmcc_warm));
                                String text = getString(R.string.av_setting_timing_scan_pseudo, "<font color='red'>" + entity.appName + "</font>");
                                contentViews.setTextViewText(R.id.app_scan_mem, Html.fromHtml(text));

                                notification.contentView = contentViews;

                                Intent contentIntent = new Intent(AppManager.getInstance().context, VirusNotifyActivity.class);
                                contentIntent.putExtra("extra_content", text);
                                contentIntent.putExtra("extra_pkg_name", entity.pkgName);

                                if (requestCode == Integer.MAX_VALUE) {
                                    requestCode = 1;
                                }

                                contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                // This code is unique to this package's notification unless the
                                // counter wraps back to 1 and reaches it again.
                                notification.contentIntent = PendingIntent.getActivity(AppManager.getInstance().context, requestCode++, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                                notificationManager.notify(entity.pkgName, 1220, notification);

                                // The pseudo branch also opens the warning screen immediately.
                                AppManager.getInstance().context.startActivity(contentIntent);
                            } else if (entity.flag == 2) {

                                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(AppManager.getInstance().context);
                                Notification notification = notificationBuilder
                                        .setSmallIcon(R.mipmap.av_logo_normal_small)
                                        .setTicker(getString(R.string.cmcc_warm))
                                        .setWhen(System.currentTimeMillis())
                                        .build();

                                RemoteViews contentViews = new RemoteViews(getPackageName(), R.layout.antivirus_scan_notification);
                                contentViews.setImageViewResource(R.id.app_scan_icon, R.mipmap.av_logo_normal);
                                contentViews.setTextViewText(R.id.app_scan_appname, getString(R.string.cmcc_warm));
                                contentViews.setTextViewText(R.id.app_scan_mem, getString(R.string.av_setting_timing_scan_whitelist, entity.appName));

                                notification.contentView = contentViews;

                                Intent contentIntent = new Intent(AppManager.getInstance().context, AppInfoActivity.class);
                                contentIntent.putExtra("isApp", true);
                                contentIntent.putExtra("pkgNameOrPath", entity.pkgName);
                                contentIntent.putExtra("fromNotification", true);
                                contentIntent.putExtra("tag", entity.pkgName);
                                contentIntent.putExtra("id", 1220);

                                contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                if (requestCode == Integer.MAX_VALUE) {
                                    requestCode = 1;
                                }

                                notification.contentIntent = PendingIntent.getActivity(AppManager.getInstance().context, requestCode++, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                                // The whitelist branch only posts the notification and opens
                                // nothing.
                                notificationManager.notify(entity.pkgName, 1220, notification);

                            } else {
                                // The permission count below follows the same rules as in the
                                // upload-failure path.
                                PackageInfo pi = PackageUtils.getPackageInfo2(VirusService.this.getApplicationContext(), entity.pkgName, PackageManager.GET_PERMISSIONS);
                                if (pi != null) {
                                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(AppManager.getInstance().context);
                                    Notification notification = notificationBuilder
                                            .setSmallIcon(R.mipmap.av_logo_normal_small)
                                            .setTicker(getString(R.string.cmcc_warm))
                                            .setWhen(System.currentTimeMillis())
                                            .build();
                                    String permissions[] = pi.requestedPermissions;
                                    int count = 0;
                                    if (permissions != null) {
                                        boolean b = false;
                                        for (String s : permissions) {
                                            if (Manifest.permission.SEND_SMS.equals(s)) {
                                                count++;
                                            } else if (Manifest.permission.READ_CONTACTS.equals(s)) {
                                                count++;
                                            } else if (Manifest.permission.READ_SMS.equals(s)) {
                                                count++;
                                            } else if (Manifest.permission.READ_CALL_LOG.equals(s)) {
                                                count++;
                                            } else {
                                                if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(s) || Manifest.permission.ACCESS_FINE_LOCATION.equals(s)) {
                                                    if (!b) {
                                                        b = true;
                                                        count++;
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    RemoteViews contentViews = new RemoteViews(getPackageName(), R.layout.antivirus_scan_notification);
                                    contentViews.setImageViewResource(R.id.app_scan_icon, R.mipmap.av_logo_normal);
                                    contentViews.setTextViewText(R.id.app_scan_appname, getString(R.string.cmcc_warm));
                                    // The same choice of message by count as in the failure path.
                                    if (count > 0) {
                                        contentViews.setTextViewText(R.id.app_scan_mem, getString(R.string.av_setting_timing_scan_normal_perms, entity.appName, count));
                                    } else {
                                        contentViews.setTextViewText(R.id.app_scan_mem, getString(R.string.av_setting_timing_scan_normal, entity.appName));
                                    }

                                    notification.contentView = contentViews;

                                    Intent contentIntent = new Intent(AppManager.getInstance().context, AppInfoActivity.class);
                                    contentIntent.putExtra("isApp", true);
                                    contentIntent.putExtra("pkgNameOrPath", entity.pkgName);
                                    contentIntent.putExtra("fromNotification", true);
                                    contentIntent.putExtra("tag", entity.pkgName);
                                    contentIntent.putExtra("id", 1220);

                                    contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    if (requestCode == Integer.MAX_VALUE) {
                                        requestCode = 1;
                                    }

                                    notification.contentIntent = PendingIntent.getActivity(AppManager.getInstance().context, requestCode++, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                                    notificationManager.notify(entity.pkgName, 1220, notification);
                                }
                            }

                            // This is the single decrement for a successful upload; the outer scan
                            // callback does not lower the counter again.
                            pendingTasks--;
                            if (pendingTasks == 0) {
                                stopSelf();
                            }
                        }
                    });
                }

                @Override
                public void onFailure(Throwable e) {
                    // The scan itself failed, so no upload or notification follows; only the task
                    // count is lowered.
                    e.printStackTrace();

                    pendingTasks--;
                    if (pendingTasks == 0) {
                        stopSelf();
                    }
                }

            });

        } else if (action.equals("update_virus_db")) {
            // Only the callback states below decide when this start is counted down.
            VirusDbManager.updateVirusDb(new VirusDbCallback() {

                @Override
                public void onResult(int state) {

                    // State 1 records the time and posts the notice on AppManager's handler. The
                    // decrement happens inside that runnable, so the service lives until the
                    // notice is posted. State 0 records the time and falls through, with no break,
                    // into state 2's decrement. State 2 only decrements.
                    switch (state) {
                        // 病毒库有更新，发出通知
                        case 1:
                            AntivirusSettings.setLastUpdateTime(System.currentTimeMillis());
                            AppManager.getInstance().handler.post(new Runnable() {
                                @Override
                                public void run() {

                                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(AppManager.getInstance().context);
                                    Notification notification = notificationBuilder
                                            .setSmallIcon(R.drawable.small_luncher)
                                            .setTicker(getString(R.string.av_setting_update_db_tips))
                                            .setWhen(System.currentTimeMillis())
                                            .build();
                                    // Assigning the flag replaces any flags already set, leaving
                                    // only auto-cancel, so a tap dismisses the notice.
                                    notification.flags = Notification.FLAG_AUTO_CANCEL;

                                    RemoteViews contentViews = new RemoteViews(getPackageName(), R.layout.antivirus_scan_notification);
                                    contentViews.setImageViewResource(R.id.app_scan_icon, R.drawable.app_log);
                                    contentViews.setTextViewText(R.id.app_scan_appname, getString(R.string.av_setting_update_db_tips));
                                    contentViews.setTextViewText(R.id.app_scan_mem, getString(R.string.av_setting_update_library_success));

                                    notification.contentView = contentViews;

                                    // The broadcast carries id 1340, the same id the notice is
                                    // posted under below. This local intent shadows the method's
                                    // intent parameter.
                                    Intent intent = new Intent("notification_cancel");
                                    intent.putExtra("id", 1340);

                                    if (requestCode == Integer.MAX_VALUE) {
                                        requestCode = 1;
                                    }

                                    // The update notice shares the request-code counter and its
                                    // wrap rule with the scan notifications.
                                    notification.contentIntent = PendingIntent.getBroadcast(AppManager.getInstance().context, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(AppManager.getInstance().context);
                                    // Posted with id 1340 and no tag, so repeated update notices
                                    // replace each other and never clash with the tagged 1220 scan
                                    // notices.
                                    notificationManager.notify(1340, notification);


                                    pendingTasks--;
                                    if (pendingTasks == 0) {
                                        stopSelf();
                                    }
                                }
                            });

                            break;

                        // 无需更新时也记录本次检查时间
                        case 0:
                            // The last update time is recorded even when there was nothing to
                            // update.
                            AntivirusSettings.setLastUpdateTime(System.currentTimeMillis());

                        // Reached directly for state 2, or by fall-through from state 0.
                        case 2:
                            pendingTasks--;

                            if (pendingTasks == 0) {
                                stopSelf();
                            }

                            break;
                        // Any other state returns without changing pendingTasks.
                        default:
                            break;
                    }

                }

                @Override
                public void onError(int errorCode) {
                	// A failed update counts the task down like a finished one.
                	pendingTasks--;

                    if (pendingTasks == 0) {
                        stopSelf();
                    }
                }

            });
        } else {
            // An unknown action starts no work, so its increment is undone here.
            pendingTasks--;
            if (pendingTasks == 0) {
                stopSelf();
            }
        }

        // The base Service result is returned for every start, after the work has only been
        // scheduled.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is reached only through start
        // intents.
        return null;
    }
}
