package unnamed;

import com.torrovik.mobileguard.module.callrecorder.entity.RecordNumberEntity;

import java.util.List;

/**
 * 录音状态机
 */
public final class CallRecordController {

    /**
     * Shared by both handlers. It is set when a start command is sent and is read to decide
     * whether an idle state needs a stop command.
     */
    static boolean recording;

    public EventHandler incomingHandler;

    public EventHandler outgoingHandler;

    public CallRecordController() {
        incomingHandler = new IncomingCallHandler();
        outgoingHandler = new OutgoingCallHandler();
    }

    /**
     * Mode 0 records every number. Otherwise the given number and each stored number are
     * normalized and compared. A number that cannot be normalized, or a null list, means no
     * recording.
     */
    static boolean shouldRecord(String phoneNumber) {
        boolean record = false;

        int mode = CallRecordSettings.getMode();
        if (0 == mode) {
            record = true;
        } else {
            // 录音号码
            phoneNumber = PhoneNumberHelper.normalizePhoneNumber(phoneNumber);
            if (null != phoneNumber) {
                List<RecordNumberEntity> recNumList = RecordNumberStore.getInstance().getRecordNumbers();
                if (null != recNumList) {
                    for (RecordNumberEntity n : recNumList) {
                        String nZ = PhoneNumberHelper.normalizePhoneNumber(n.phoneNumber);
                        if (phoneNumber.equals(nZ)) {
                            record = true;
                            break;
                        }
                    }
                }
            }
        }

        return record;
    }

}
