// Stand-in for the outside security SDK (tmsecure): the background service in which the SDK
// runs; it stays started and binds nothing.
package com.torrovik.mobileguard.tmsecure.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class TMSService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
