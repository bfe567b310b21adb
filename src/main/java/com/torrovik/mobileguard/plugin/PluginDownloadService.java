/*
 * Starts plugin downloads and handles later taps on their progress UI, sharing one
 * PluginDownloadCallback per URL across start commands through the static downloadTasks map. A
 * command either shows the dialog for a running task (or clears its leftover notification when
 * none runs), or registers a new callback the first time a URL is seen, hands it to
 * HttpSenderHolder, then shows a dialog or a notification. The service cannot be bound.
 */
package com.torrovik.mobileguard.plugin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationManagerCompat;

import java.util.HashMap;
import java.util.Map;

import unnamed.PluginDownloadCallback;
import unnamed.HttpSenderHolder;

public class PluginDownloadService extends Service{

    // Running download callbacks, keyed by download url
    public static final Map<String,PluginDownloadCallback> downloadTasks=new HashMap<String,PluginDownloadCallback>(3);
    
    /**
     * Static counter read and changed only through getCount, resetCount and nextCount.
     */
    private static int count = 0;

    public PluginDownloadService(){}
    
    public static int getCount(){
    	return count;
    }
    
    public static int resetCount(){
    	count = 0;
    	return 0;
    }
    
    public static int nextCount(){
    	// Post-increment returns the current value and then advances it, so the first call after
    	// resetCount returns 0 and the next returns 1.
    	return count++;
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no extras to act on, so the call goes straight to the superclass.
        if (intent == null) {
            return super.onStartCommand(null, flags, startId);
        }

        boolean showDialog = intent.getBooleanExtra("extra_show_notification", false);
        String downloadUrl = intent.getStringExtra("extra_url");
        
        PluginDownloadCallback callback = downloadTasks.get(downloadUrl);

        if (showDialog) {
            if (callback != null) {
                callback.cancelNotification();
                PluginDownloadCallback.showDialog(callback);
            } else {
                // No running task matches this URL, so only the notification posted under the URL
                // as its tag is cancelled.
                NotificationManagerCompat.from(PluginDownloadService.this).cancel(downloadUrl, 1330);
            }
            return super.onStartCommand(intent, flags, startId);
        } else {
            // Registering the callback before starting the download means a repeat command for the
            // same URL reuses it instead of downloading twice.
            if (callback == null) {
                PluginApkInfo info = (PluginApkInfo) intent.getSerializableExtra("extra_info");
                String downFilePath = intent.getStringExtra("extra_path");
                
                callback = new PluginDownloadCallback(getApplicationContext(), downloadUrl, info, downFilePath);
                downloadTasks.put(downloadUrl, callback);
                // The request address is built by prefixing the relative URL, which is also the
                // map key, with a fixed server base.
                HttpSenderHolder.getInstance().download("http://plugins.example:10453/" + downloadUrl, callback);
            }
            if (intent.getBooleanExtra("extra_show_dialog", false)) {
                callback.cancelNotification();
                PluginDownloadCallback.showDialog(callback);
            } else {
                callback.showNotification();
            }
            return super.onStartCommand(intent, flags, startId);
        }

    }

}
