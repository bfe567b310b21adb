package com.torrovik.common.service;

import android.app.Service;
import android.content.Intent;

/**
 * Base of the long-running background services: one the system kills is started again
 * (START_STICKY), with a null intent.
 */
public abstract class DaemonService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
