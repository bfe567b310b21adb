package unnamed;

import android.content.Intent;
import android.telephony.TelephonyManager;

import com.torrovik.mobileguard.module.callrecorder.controller.RecordService;

/**
 * 呼入电话处理器
 */
final class IncomingCallHandler extends EventHandler {

    @Override
    public final String getName() {
        return "torrovik.event.NEW_INCOMING_CALL";
    }

    @Override
    public final void handleEvent(Event event) {
        // args[0] is the phone number and args[1] is the Integer call state; other states, such as
        // ringing, are ignored.
        Object args[] = event.data;
        int callState = (Integer) args[1];
        // Only the start path checks the enabled setting, so a recording still stops when the call
        // ends after recording is switched off.
        if (callState == TelephonyManager.CALL_STATE_OFFHOOK) {
            // 通话中
            if (CallRecordSettings.isEnabled()) {
                String phoneNumber = (String) args[0];
                if (CallRecordController.shouldRecord(phoneNumber)) {
                    switchRecord(phoneNumber);
                }
            }
        } else if (callState == TelephonyManager.CALL_STATE_IDLE) {
            // 通话结束
            if (CallRecordController.recording) {
                switchStop();
            }
        }
    }

    /**
     * commandType 1 with phoneNumber starts recording in RecordService; the flag is set once the
     * command is sent, not when the service confirms.
     */
    private void switchRecord(String phoneNumber) {
        Intent intent = new Intent(AppManager.getInstance().context, RecordService.class);
        intent.putExtra("commandType", 1);
        intent.putExtra("phoneNumber", phoneNumber);
        AppManager.getInstance().context.startService(intent);
        // 录音中
        CallRecordController.recording = true;
    }

    /**
     * commandType 2 asks RecordService to stop; the recording flag is not changed here.
     */
    private void switchStop() {
        Intent intent = new Intent(AppManager.getInstance().context, RecordService.class);
        intent.putExtra("commandType", 2);
        AppManager.getInstance().context.startService(intent);
    }

}
