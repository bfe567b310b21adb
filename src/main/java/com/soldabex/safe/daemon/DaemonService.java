package com.soldabex.safe.daemon;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the app's background work running: started, it asks the system for job 100 every 15
 * minutes (DaemonJobSchedulerService), which starts it again through DaemonInnerService once the
 * system has stopped it.
 */
public class DaemonService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(new JobInfo.Builder(100, new ComponentName(this, DaemonJobSchedulerService.class))
                .setPeriodic(15 * 60 * 1000).setPersisted(false).build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Started by the job: starts the daemon service and ends. */
    public static class DaemonInnerService extends Service {
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startService(new Intent(this, DaemonService.class));
            stopSelf();
            return START_NOT_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
