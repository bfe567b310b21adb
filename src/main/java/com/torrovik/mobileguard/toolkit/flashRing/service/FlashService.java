/*
 * Background service that drives the camera flash as a torch in response to phone call state. A
 * normal start reads the stored flash frequency and registers a fresh FlashCallStateListener,
 * replacing any earlier one. A "no_permission" start instead cancels the flash task and timer,
 * shows a toast and stops the service. The static accessors expose the private camera, timer, task
 * and flags to other classes. startFlash and stopFlash lock on the service, so the torch is never
 * switched on and off at once. onDestroy unregisters the listener and broadcasts the reload
 * action.
 */
package com.torrovik.mobileguard.toolkit.flashRing.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.IBinder;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.util.Timer;

import unnamed.CameraHolder;
import unnamed.FlashCallStateListener;
import unnamed.FlashTask;
import unnamed.Bootstrap;

public class FlashService extends Service{
	/**
	 * Static; set true in onCreate and false in onDestroy.
	 */
	public static boolean running;
	private CameraHolder cameraHolder = CameraHolder.getInstance();
	private Timer timer;
	private Camera camera;
	private Parameters cameraParameters;
	private FlashTask flashTask;
	private SharedPreferences preferences;
	/**
	 * Boxed; onCreate sets it to false before any startFlash call unboxes it.
	 */
	private Boolean flashDisabled;
	/**
	 * Refreshed from preferences on each normal start, default 200; this class only stores it and
	 * returns it through getFlashFrequency.
	 */
	private int flashFrequency;
	/**
	 * Starts true; clearFlashEnabled is the only way it changes.
	 */
	private boolean flashEnabled = true;
	/**
	 * True while the torch is off: startFlash clears it, and stopFlash and markFlashStopped set
	 * it.
	 */
	private boolean flashStopped = true;
	private FlashCallStateListener callStateListener;

	public static SharedPreferences getPreferences(FlashService service) {
		return service.preferences;
	}

	public static void setCamera(FlashService service, Camera camera) {
		service.camera = camera;
	}

	public static void setFlashTask(FlashService service, FlashTask flashTask) {
		service.flashTask = flashTask;
	}

	public static void setFlashDisabled(FlashService service, Boolean flashDisabled) {
		service.flashDisabled = flashDisabled;
	}

	public static void setTimer(FlashService service, Timer timer) {
		service.timer = timer;
	}

	public static boolean isFlashStopped(FlashService service) {
		return service.flashStopped;
	}

	public static CameraHolder getCameraHolder(FlashService service) {
		return service.cameraHolder;
	}

	public static void clearFlashEnabled(FlashService service) {
		service.flashEnabled = false;
	}

	public static FlashTask getFlashTask(FlashService service) {
		return service.flashTask;
	}

	public static Timer getTimer(FlashService service) {
		return service.timer;
	}

	public static int getFlashFrequency(FlashService service) {
		return service.flashFrequency;
	}

	public static Boolean getFlashDisabled(FlashService service) {
		return service.flashDisabled;
	}

	public static Camera getCamera(FlashService service) {
		return service.camera;
	}

	public static void markFlashStopped(FlashService service) {
		service.flashStopped = true;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// Loaded here because onStartCommand reads it, and onCreate always runs before the first
		// start command.
		preferences = getSharedPreferences("flashLed", Context.MODE_PRIVATE);
		Bootstrap.init();
		running = true;
		AlarmManager am = (AlarmManager)this.getSystemService(ALARM_SERVICE);
		Intent alarmIntent = new Intent(this, this.getClass());
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		long triggerAtTime = SystemClock.elapsedRealtime();

		flashDisabled = false;

		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The action is checked for null first because a plain start intent, such as the one
		// ReloadFlashService sends, has none.
		if(intent.getAction() != null && intent.getAction().equals("no_permission")){
			Log.d("flashdebug", "onStartCommand no_permission");
			if(flashTask != null){
				flashTask.cancel();
			}
			if(timer != null){
				timer.purge(); 
	    		timer.cancel();
	    		// Cleared because a cancelled Timer cannot schedule again; a new one has to come
	    		// through setTimer.
	    		timer = null;
			}
			Toast.makeText(this, "来电闪光未获取到权限", Toast.LENGTH_LONG).show();
			stopSelf();
		}else{
			flashFrequency = preferences.getInt("flashFrequency", 200);
			Log.i("flashlog", "mPreferences.getInt："+flashFrequency+"----"+preferences.getInt("flashFrequency", 200)+"mPreferences.getBoolean:"+preferences.getBoolean("isCommingFlash", true));
			TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			// Unregisters the listener from an earlier start, so repeated start commands don't
			// leave several listeners receiving call-state events.
			if (callStateListener != null) {
				manager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
			}
			callStateListener = new FlashCallStateListener(this);
			manager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
		// The system will not recreate the service after killing it, so a restart needs an
		// explicit start such as the reload broadcast.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
        stopForeground(true);  
        // ask ReloadFlashService to start this service again
        sendBroadcast(new Intent("com.bird.service.reload"));  
        if (callStateListener != null) {
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_NONE);
            // Cleared so a later onStartCommand does not try to unregister it again.
            callStateListener = null;
        }
        running = false;
		super.onDestroy();
	}
    
    /**
     * Does nothing when no camera is held. A RuntimeException from the camera is printed, and
     * flashStopped is still set afterwards.
     */
    public final synchronized void stopFlash() {
        if (camera != null) {
            try { 
                camera.setPreviewCallback(null);
                cameraParameters = camera.getParameters();
                cameraParameters.setFlashMode(Parameters.FLASH_MODE_OFF);
                camera.setParameters(cameraParameters);
                camera.stopPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            flashStopped = true;
        }
    }
    
    public final void startFlash() {
        synchronized(this) {
            // Returns early, leaving the camera and flashStopped untouched, when the flash has
            // been disabled through setFlashDisabled.
            if (flashDisabled) {
                return;
            }

            if (camera == null) {
                // Opened lazily through the shared CameraHolder and kept in the field, so later
                // calls reuse it unless setCamera replaces it.
                camera = cameraHolder.open();
            }
            cameraParameters = camera.getParameters();
            cameraParameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
            camera.setParameters(cameraParameters);
            camera.startPreview();
            flashStopped = false;
        }
    }
}
