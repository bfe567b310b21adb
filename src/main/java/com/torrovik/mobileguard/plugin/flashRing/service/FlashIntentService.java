/*
 * Blinks the camera torch in timed cycles and then restores it, driven by three intent actions:
 * flash_start, flash_stop and flash_offhook_stop. onStartCommand runs first on the main thread: it
 * sets the blink limit, updates the shared TorchBase flags and turns a request it wants to drop
 * into null. onHandleIntent then does the queued work on the IntentService worker thread, one
 * intent at a time. Both sides share TorchBase.lock and its static flags with other torch code,
 * and the static torchOn here keeps the torch state from before blinking so flash_stop can put it
 * back.
 */
package com.torrovik.mobileguard.plugin.flashRing.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Message;

import unnamed.FlashRingHandler;
import unnamed.LegacyTorch;
import unnamed.TorchBase;

public class FlashIntentService extends IntentService {

    /**
     * Created on demand from LegacyTorch.getInstance and set back to null at the end of
     * flash_stop, so each path that needs it outside the blink loop creates it again first.
     */
    private TorchBase controller;
    /**
     * Copied from TorchBase.torchOn just before blinking starts; flash_stop reads it to decide
     * whether to leave the torch on, then sets it false.
     */
    public static boolean torchOn;

    private SharedPreferences prefs;
    /**
     * Counts torch-on steps in the current cycle; it is only reset when it reaches blinkLimit, so
     * a partial count carries into the next start handled by the same instance.
     */
    int blinkCount;
    /**
     * Milliseconds waited between blink steps, taken from the flash_frequency extra with a default
     * of 50.
     */
    private int frequency;
    /**
     * Set on every start request: 3 when the pre extra is true, otherwise the flashTime
     * preference, defaulting to 20.
     */
    private int blinkLimit;

    private final int stepOff = 0;
    private final int stepOn = 1;

    private FlashRingHandler handler;

    /**
     * Lets a later flash_stop get past onStartCommand even when neither torch flag is set any
     * more.
     */
    public static boolean offHookStopped;

    public FlashIntentService() {

        super(FlashIntentService.class.getSimpleName());

        handler = new FlashRingHandler(this);
    }

    public static TorchBase getController(FlashIntentService service) {
        return service.controller;
    }

    /**
     * 与手电筒的全局开关状态同步
     */
    public static void syncTorchState(){
        torchOn = TorchBase.torchOn;
    }

    private void setFlashing(boolean enable) {

        if (controller == null) {
            controller = LegacyTorch.getInstance(this);
        }

        controller.setTorch(enable);
    }

    /**
     * Waits at most once and does not recheck sessionReady, so any notify on TorchBase.lock or an
     * interrupt lets the caller go on.
     */
    private void awaitLock() {

        // 使用 Camera2 且会话尚未就绪时，等待通知
        synchronized (TorchBase.lock) {

            if (!TorchBase.sessionReady && controller.useCamera2) {

                try {
                    TorchBase.lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static boolean isMiNoteDevice() {

        String model = Build.MODEL.toLowerCase();
        // Lowercasing both sides makes the match case-insensitive for any model string containing
        // that phrase.
        return model.contains("MI NOTE".toLowerCase());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent == null) {
            return;
        }

        String action = intent.getAction();

        if (action.equals("flash_start")) {

            // By the time the worker reaches a start request the pending flag may already be
            // cleared, and then the request only resets the controller.
            if (!TorchBase.torchPending) {
                controller.reset();
            } else {

                awaitLock();
                torchOn = TorchBase.torchOn;
                frequency = intent.getIntExtra("flash_frequency", 50);

                synchronized (TorchBase.lock) {
                    // The loop ends only when TorchBase.torchPending becomes false. With
                    // blinkLimit 3 the steps are on, off, on, off, on, off; at the next off step
                    // the count equals 3, so message 1 goes to the handler and the count restarts
                    // at 0.
                    while (TorchBase.torchPending) {

                        if (TorchBase.torchOn) {
                            controller.onTorchOff();
                        } else if (blinkCount < blinkLimit) {
                            controller.onTorchOn();
                            blinkCount++;
                        } else {
                            handler.sendEmptyMessage(stepOn);
                            blinkCount = 0;
                        }

                        try {
                            // wait releases TorchBase.lock, so other threads can change the flags
                            // or notify to end the pause early.
                            TorchBase.lock.wait(frequency);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        } else if (action.equals("flash_offhook_stop")) {

            offHookStopped = true;
            if (TorchBase.torchOn || TorchBase.torchPending) {

                if (controller == null) {
                    controller = LegacyTorch.getInstance(this);
                }

                controller.onTorchOff();
            }
        } else if (action.equals("flash_stop")) {

            offHookStopped = false;

            if (controller != null) {

                awaitLock();

                // The torch is put back on only if it was on before blinking; on models matching
                // isMiNoteDevice it is always turned off and reset.
                if (torchOn && !isMiNoteDevice()) {
                    controller.onTorchOn();
                } else {

                    controller.onTorchOff();
                    controller.reset();

                    if (isMiNoteDevice()) {

                        Intent iconIntent = new Intent("update_torch_all_icon");
                        sendBroadcast(iconIntent);
                    }
                }

                controller = null;
                torchOn = false;
            }
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // blinkLimit is read before the null-action check, so it is updated even for requests
        // without an action.
        String action = intent.getAction();
        prefs = getSharedPreferences("flashLed", MODE_PRIVATE);

        if (intent.getBooleanExtra("pre", false)) {
            blinkLimit = 3;
        } else {
            blinkLimit = prefs.getInt("flashTime", 20);
        }

        if (action == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        if (action.equals("flash_start")) {

            // While stateFlag is set, the start request goes to the handler as message 0, delayed
            // by 1000 ms, and the immediate request is dropped.
            if (TorchBase.stateFlag) {
                Message message = Message.obtain();
                message.obj = intent;
                message.what = 0;
                handler.sendMessageDelayed(message, 1000);
                // super still queues the null request, but onHandleIntent returns at once on null,
                // so nothing runs for it.
                intent = null;
            } else {
                if (!TorchBase.torchPending) {

                    // The pending flag is set before the torch starts, so a second start that
                    // arrives while blinking falls to the else branch and is dropped.
                    TorchBase.torchPending = true;
                    setFlashing(true);
                } else {
                    intent = null;
                }
            }

        } else if (action.equals("flash_stop")) {

            // offHookStopped keeps the stop going after an off-hook stop.
            if (torchOn || TorchBase.torchPending || offHookStopped) {

                setFlashing(false);

                if (handler != null) {
                    handler.sendEmptyMessage(stepOn);
                }
            } else {
                intent = null;
            }
        } else if (action.equals("flash_offhook_stop")) {

            if (torchOn || TorchBase.torchPending) {

                if (handler != null) {
                    handler.sendEmptyMessage(stepOn);
                }
            } else {
                intent = null;
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
