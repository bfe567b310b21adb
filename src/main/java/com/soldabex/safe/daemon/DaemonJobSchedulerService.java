/*
 * Runs as a scheduled job: only a job with id 100 starts DaemonService.DaemonInnerService. Both
 * callbacks just log and return false, so the job reports no pending work and asks for no
 * reschedule.
 */
package com.soldabex.safe.daemon;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.util.Log;

/**
 * 负责启动守护StartService
 */
public class DaemonJobSchedulerService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.d("Daemon", "onStartJob");
        if (jobParameters.getJobId() == 100) {
            startService(new Intent(getApplicationContext(), DaemonService.DaemonInnerService.class));
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        Log.d("Daemon", "onStopJob");
        return false;
    }
}
