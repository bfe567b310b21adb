package com.torrovik.mobileguard.safereport;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The safety report's service of the older version. Nothing in the app starts it; the terms
 * screen stops it when the user leaves the app.
 */
public class ProtectLaunchService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
