/*
 * Reports one plugin download's progress and outcome. Progress goes to a floating dialog while it
 * is showing, and otherwise to an ongoing notification built by showNotification; the dialog's
 * buttons and cancel listener switch between the two or stop following the download. On success or
 * failure, the URL leaves PluginDownloadService.downloadTasks, the dialog and notification are
 * torn down, and a plugin_download event carrying the outcome is posted. A failure the user did
 * not cancel also leaves a tap-to-retry notification.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.plugin.PluginApkInfo;
import com.torrovik.mobileguard.plugin.PluginDownloadService;

public final class PluginDownloadCallback extends DownloadCallback {
    private Context context;
    private NotificationManagerCompat notificationManager;
    private Notification notification;
    private PluginApkInfo pluginInfo;
    /**
     * Download URL; it is also the tag of this download's notification and its key in
     * PluginDownloadService.downloadTasks.
     */
    String url;
    private TextView progressText;
    /**
     * Last percentage computed by onProgress, kept so that a dialog or notification built later
     * starts at the current value.
     */
    private int progress;
    private ProgressBar progressBar;
    /**
     * Set only while progress is shown in the notification; onProgress re-posts the notification
     * only when this is non-null and the dialog isn't showing.
     */
    RemoteViews remoteViews;
    /**
     * Built lazily by showDialog and set back to null on success or failure, so a later showDialog
     * builds a fresh one.
     */
    DialogFactory dialog;
    private View dialogView;

    public PluginDownloadCallback(Context context, String url, PluginApkInfo pluginInfo, String filePath) {
        super(filePath);
        this.pluginInfo = pluginInfo;
        this.context = context;
        this.url = url;
        this.notificationManager = NotificationManagerCompat.from(context);
    }

    /**
     * Reuses an already built dialog, which keeps its progress widgets. Otherwise it builds one
     * whose bar maximum of 100 matches the percentage from onProgress, with both widgets starting
     * at the stored progress. The left button moves progress to the notification, the middle one
     * stops following the download, and cancelling the dialog also moves progress to the
     * notification.
     */
    public static void showDialog(PluginDownloadCallback pluginDownloadCallback) {
        if (pluginDownloadCallback.dialog != null) {
            pluginDownloadCallback.dialog.show();
            return;
        }
        pluginDownloadCallback.dialog = new DialogFactory(pluginDownloadCallback.context);
        // The dialog is shown as a system window, outside of any activity
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pluginDownloadCallback.dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else if (Build.VERSION.SDK_INT >= 19) {
            pluginDownloadCallback.dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        } else {
            pluginDownloadCallback.dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        pluginDownloadCallback.dialogView = pluginDownloadCallback.dialog.addView(R.layout.dialog_factory_progress);
        pluginDownloadCallback.dialog.setTitle(R.string.cmcc_warm);
        pluginDownloadCallback.dialog.setButtonText(R.id.btn_left, pluginDownloadCallback.context.getString(R.string.plugin_download_hide));
        pluginDownloadCallback.dialog.setButtonText(R.id.btn_middle, pluginDownloadCallback.context.getString(R.string.cancel));
        pluginDownloadCallback.progressBar = (ProgressBar) pluginDownloadCallback.dialogView.findViewById(R.id.progress);
        pluginDownloadCallback.progressBar.setMax(100);
        pluginDownloadCallback.progressBar.setProgress(pluginDownloadCallback.progress);
        pluginDownloadCallback.progressText = (TextView) pluginDownloadCallback.dialogView.findViewById(R.id.dialog_factory_progress);
        pluginDownloadCallback.progressText.setText(pluginDownloadCallback.context.getString(R.string.plugin_download_tips, Integer.valueOf(pluginDownloadCallback.progress)));
        pluginDownloadCallback.dialog.setButtonOnClickListener(R.id.btn_left, new RetryClickListener(pluginDownloadCallback));
        pluginDownloadCallback.dialog.setButtonOnClickListener(R.id.btn_middle, new HideClickListener(pluginDownloadCallback));
        pluginDownloadCallback.dialog.setOnCancelListener(new CancelListener(pluginDownloadCallback));
        pluginDownloadCallback.dialog.show();
    }

    /**
     * Creates the Notification only once; showNotification and onFailure replace its content view,
     * flags and intent, so the same object serves both the progress and the failure state.
     */
    private void buildNotification() {
        if (this.notification == null) {
            this.notification = new NotificationCompat.Builder(this.context).setSmallIcon(R.drawable.small_luncher).setTicker(this.context.getString(R.string.cmcc_warm)).setWhen(System.currentTimeMillis()).build();
        }
    }

    /**
     * Switches to notification display. A fresh RemoteViews with the app name and current
     * percentage is attached and the notification is marked ongoing. Tapping it sends the URL back
     * to PluginDownloadService with extra_show_notification set.
     */
    public final void showNotification() {
        buildNotification();
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_download);
        remoteViews.setTextViewText(R.id.load_text, context.getString(R.string.plugin_download_notification_tips, new Object[]{pluginInfo.appName, Integer.valueOf(progress)}));
        remoteViews.setProgressBar(R.id.progress_load, 100, progress, false);
        notification.contentView = remoteViews;
        Intent intent = new Intent(context, PluginDownloadService.class);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_show_notification", true);
        // Request codes come from the service's shared counter; it is reset when it already reads
        // Integer.MAX_VALUE, before nextCount takes another value.
        if (PluginDownloadService.getCount() == Integer.MAX_VALUE) {
            PluginDownloadService.resetCount();
        }
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.contentIntent = PendingIntent.getService(context, PluginDownloadService.nextCount(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The tag is the URL and the id is fixed, so each download URL has one notification slot
        // that the progress, failure and cancel calls all replace or remove.
        notificationManager.notify(this.url, 1330, notification);
    }

    public final void cancelNotification() {
        notificationManager.cancel(this.url, 1330);
    }

    /**
     * The task entry, the notification and remoteViews are cleared first, so onProgress stops
     * touching the notification. Unless the user cancelled through the dialog, the dialog is
     * closed and a failure notification is posted. Tapping it restarts the service with the same
     * info, URL and path plus a dialog; then an event with data {false, info} is posted.
     */
    @Override
    public final void onFailure(Throwable t) {
        PluginDownloadService.downloadTasks.remove(url);
        cancelNotification();
        this.remoteViews = null;
        if (!cancelled) {
            if (dialog != null) {
                // Any throwable from dismiss is printed and swallowed, so the failure notification
                // and event still go out.
                try {
                    dialog.dismiss();
                } catch (Throwable ignored) {
                    ignored.printStackTrace();
                }
                dialog = null;
            }
            buildNotification();
            notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_download_flunk);
            Intent intent = new Intent(context, PluginDownloadService.class);
            intent.putExtra("extra_url", url);
            intent.putExtra("extra_info", pluginInfo);
            intent.putExtra("extra_path", file.getAbsolutePath());
            intent.putExtra("extra_show_dialog", true);
            if (PluginDownloadService.getCount() == Integer.MAX_VALUE) {
                PluginDownloadService.resetCount();
            }
            // Plain assignment replaces the ongoing flag set by showNotification, so the failure
            // notification can be swiped away and clears itself when tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.contentIntent = PendingIntent.getService(context, PluginDownloadService.nextCount(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationManager.notify(url, 1330, notification);
            Event event = new Event("plugin_download");
            event.data = new Object[]{false, pluginInfo};
            EventBus.getInstance().post(event);
        }
    }

    /**
     * Whole percentage by long division: count 500000 of total 2000000 gives 50000000 / 2000000 =
     * 25. A showing dialog gets the value; otherwise an existing notification is re-posted with
     * it. With neither, the value is only stored for later.
     */
    @Override
    public final void onProgress(long total, long count, long current) {
        this.progress = (int) ((100 * count) / total);
        if (this.dialog != null && this.dialog.isShowing()) {
            if (this.progressText != null) {
                this.progressText.setText(this.context.getString(R.string.plugin_download_tips, Integer.valueOf(this.progress)));
            }
            if (this.progressBar != null) {
                this.progressBar.setProgress(this.progress);
            }
        } else if (this.remoteViews != null) {
            this.remoteViews.setTextViewText(R.id.load_text, this.context.getString(R.string.plugin_download_notification_tips, this.pluginInfo.appName, Integer.valueOf(this.progress)));
            this.remoteViews.setProgressBar(R.id.progress_load, 100, this.progress, false);
            this.notification.contentView = this.remoteViews;
            this.notificationManager.notify(this.url, 1330, this.notification);
        }
    }

    /**
     * Drops the task entry, closes the dialog and any notification, then posts an event with data
     * {true, info, absolute file path}; PluginDownloadEventListener installs the plugin from it.
     */
    @Override
    public final void onSuccess(String t) {
        PluginDownloadService.downloadTasks.remove(url);
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            dialog = null;
        }
        if (notification != null) {
            cancelNotification();
            notification = null;
            remoteViews = null;
        }
        Event event = new Event("plugin_download");
        event.data = new Object[]{true, pluginInfo, file.getAbsolutePath()};
        EventBus.getInstance().post(event);
    }
}
