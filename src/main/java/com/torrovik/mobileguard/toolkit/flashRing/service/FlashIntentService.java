/*
 * Drives the camera flash for incoming calls through CameraUtils, whose static flashStatus,
 * torchOn, busy and lock fields are the state shared between threads. onStartCommand runs first on
 * the main thread and filters each action. It can defer a "flash_start" by one second through the
 * handler while the camera is busy, or mark flashing and switch the flash on. It can also null the
 * intent so that the worker thread ignores it. onHandleIntent then runs the accepted intents one
 * at a time on the worker thread: "flash_start" blinks until flashStatus turns false, and the two
 * stop actions set the light from the remembered torch state. The static torchStatusBeforeCall and
 * offhookStop fields carry state from one intent to the next.
 */
package com.torrovik.mobileguard.toolkit.flashRing.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Message;

import unnamed.CameraUtils;
import unnamed.TorchBase;
import unnamed.CameraUtilsProvider;
import unnamed.FlashHandler;
import unnamed.LogUtil;

public class FlashIntentService extends IntentService {
    /**
     * Snapshot of CameraUtils.torchOn, taken when blinking starts or through resetTorchStatus; the
     * stop paths consult it, and flash_stop resets it to false.
     */
    public static boolean torchStatusBeforeCall;

    /**
     * Set by an off-hook stop and cleared by flash_stop; it lets a later flash_stop pass the
     * filter in onStartCommand even when no flash or torch state is set.
     */
    public static boolean offhookStop;

    /**
     * Equal to the literal 0 that onStartCommand uses for deferred start messages; stop messages
     * use 1.
     */
    private final int startMessageWhat = 0;

    private final int stopMessageWhat = 1;

    /**
     * The pause between blink passes in milliseconds, passed to lock.wait and read from the
     * "flash_frequency" extra with a default of 200.
     */
    private int flashFrequency;
    
    /**
     * Created lazily by switchFlash or the off-hook path and set to null at the end of flash_stop,
     * so each call starts with a new instance.
     */
    private CameraUtils cameraUtils;

    public static CameraUtils getCameraUtils(FlashIntentService service) {
        return service.cameraUtils;
    }

    public static void resetTorchStatus() {
        torchStatusBeforeCall = CameraUtils.torchOn;
    }

    /**
     * Receives deferred start messages (what 0, with the intent in obj) and stop messages (what 1)
     * from onStartCommand.
     */
    private FlashHandler handler = new FlashHandler(this);

    public FlashIntentService() {
        // IntentService uses this name for its worker thread.
        super(FlashIntentService.class.getSimpleName());
    }

    private void switchFlash(boolean flash) {
        if (cameraUtils == null) {
            cameraUtils = CameraUtilsProvider.create(this);
        }
        cameraUtils.setFlash(flash);

    }
    
    /**
     * Blocks the worker thread on CameraUtils.lock until notified, but only when the camera's
     * session is not ready and this helper is waiting. The check is made under the lock that the
     * session's notify takes, so the notify can't fall between the check and the wait.
     * cameraUtils must be non-null.
     */
    private void waitForCamera() {

        synchronized (CameraUtils.lock) {
            if (!TorchBase.sessionReady && cameraUtils.waiting) {
                try {
                    CameraUtils.lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        
        String nullState = "~~~~~~~~~~~~intent is null :" + (intent == null);
        LogUtil.logIntent();

        // onStartCommand replaces every intent it filters out with null, and those deliveries end
        // here.
        if(intent==null){
            return ;
        }
        
            final String action = intent.getAction();
            String handleState = intent.getIntExtra("flash_frequency", 200)
                    + "-------------FlashIntentService onHandleIntent-----"
                    + action + "--"
                    + Thread.currentThread().toString();
            LogUtil.logIntent();
            if (action.equals("flash_start")) {
                // onStartCommand set flashStatus to true before queuing this intent; if a stop has
                // cleared it since, the camera is released instead of blinking.
                if ((CameraUtils.flashStatus)) {
                    waitForCamera();
                    String flashState = "!ICameraManager.FLASH_STATUS === "
                            + (CameraUtils.flashStatus == false);
                    LogUtil.logState();
                    torchStatusBeforeCall = CameraUtils.torchOn;
                    flashFrequency = intent.getIntExtra("flash_frequency", 200);
                    // The lock is held across the loop, but lock.wait releases it during each
                    // pause. Other threads can therefore take the lock and notify it to cut a
                    // pause short. Each pass sets the light to match CameraUtils.torchOn; with the
                    // default of 200 ms, flashStatus is checked about five times a second until it
                    // turns false.
                    synchronized (CameraUtils.lock) {
                        while (CameraUtils.flashStatus) {
                            if (CameraUtils.torchOn) {
                                cameraUtils.turnOn();
                            } else {
                                cameraUtils.turnOff();
                            }

                            try {
                                CameraUtils.lock.wait(flashFrequency);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        return;
                    }

                } else {
                    cameraUtils.release();
                }
            } else if (action.equals("flash_offhook_stop")) {
                String state = "FLASH_OFFHOOK_STOP TORCH_STATUS_BEFORE_CALL:" 
                        + torchStatusBeforeCall + "----ICameraManager.FLASH_STATUS："
                        + CameraUtils.flashStatus;
                LogUtil.logState();
                offhookStop = true;
                // Both branches make sure an instance exists before turning the light on, because
                // this path can run before any start has created one.
                if (CameraUtils.torchOn) {
                    if (cameraUtils == null) {
                        cameraUtils = CameraUtilsProvider.create(this);
                    }
                    cameraUtils.turnOn();
                } else if (CameraUtils.flashStatus) {
                    if (cameraUtils == null) {
                        cameraUtils = CameraUtilsProvider.create(this);
                    }
                    cameraUtils.turnOn();
                }
            } else if (action.equals("flash_stop")) {
                String stopState = "FLASH_STOP torchStatus:" + torchStatusBeforeCall
                        + "-----cameraUtils != null:" + (cameraUtils != null);
                LogUtil.logCommand();
                offhookStop = false;

                if(cameraUtils!=null){
                    
                    // The camera session must be ready before the light can be set, so this waits
                    // in the same way as the start path.
                    waitForCamera();
                    if (torchStatusBeforeCall) {
                        cameraUtils.turnOff();
                    } else {
                        cameraUtils.turnOn();
                        cameraUtils.release();
                    }
                    // Dropping the instance and the snapshot means the next call begins from a
                    // clean state.
                    cameraUtils = null;
                    torchStatusBeforeCall = false;
                }
            }
    

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String action = intent.getAction();
        String commandLog = "-------------------FlashIntentService onStartCommand----------"
                + action;
        LogUtil.logCommand();
        if (action != null) {
            if (action.equals("flash_start")) {
                String flashSt = "cameraUtils.flash_status: "
                        + CameraUtils.flashStatus;
                LogUtil.logCommand();
                // While the camera is busy, the start is posted back to the handler after 1000 ms
                // with the original intent, and this delivery is nulled so the worker skips it.
                if (CameraUtils.busy) {
                    Message msg = Message.obtain();
                    msg.obj = intent;
                    msg.what = 0;
                    handler.sendMessageDelayed(msg, 1000);
                    intent = null;
                } else if (!CameraUtils.flashStatus) {
                    CameraUtils.flashStatus = true;
                    switchFlash(true);
                } else {
                    intent = null;
                }
            } else if (action.equals("flash_stop")) {
                // A stop is dropped when no flash, torch snapshot or off-hook stop is pending,
                // because there is nothing to undo.
                if (!torchStatusBeforeCall && !CameraUtils.flashStatus && !offhookStop) {
                    intent = null;
                } else {
                    switchFlash(false);
                    if (handler != null) {
                        handler.sendEmptyMessage(stopMessageWhat);
                    }
                }
            } else if (action.equals("flash_offhook_stop")) {
                if (torchStatusBeforeCall || CameraUtils.flashStatus) {
                    if (handler != null) {
                        handler.sendEmptyMessage(stopMessageWhat);
                    }
                } else {
                    intent = null;
                }
            }
        }
        // The superclass queues the intent, which may now be null, for onHandleIntent and returns
        // IntentService's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

}
