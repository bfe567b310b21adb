/*
 * Lists the call recording choices, each an integer mode with a display label returned by
 * toString. getEvidenceWay turns a stored mode back into a constant, and getEvidenceHelperWays
 * builds the list of choices to offer.
 */
package com.soldabex.safe.module.callrecording.model;

import java.util.ArrayList;
import java.util.List;

public enum CallRecordWay {
    NotRecord(-1, "不录音"),
    AllCommunication(0, "所有通话"),
    StrangerCall(1, "陌生号码"),
    FraudNumber(2, "诈骗号码"),
    AssignmentNumber(3, "指定号码"),
    OnlyAddress(4, "仅联系人");

    private String way;
    private int mode;

    CallRecordWay(int mode, String way){
        this.mode = mode;
        this.way = way;
    }
    @Override
    public final String toString() {
        return way;
    }
    public final int getMode() {
        return mode;
    }
    /**
     * Any mode outside -1 to 4 returns AllCommunication, not NotRecord; for example, 7 gives
     * AllCommunication.
     */
    public static CallRecordWay getEvidenceWay(int mode) {
        CallRecordWay way = AllCommunication;
        switch (mode) {
            case -1:
                way = NotRecord;
                break;
            case 0:
                way = AllCommunication;
                break;
            case 1:
                way = StrangerCall;
                break;
            case 2:
                way = FraudNumber;
                break;
            case 3:
                way = AssignmentNumber;
                break;
            case 4:
                way = OnlyAddress;
                break;
        }
        return way;
    }
    /**
     * Returns a new list of five constants in declaration order. FraudNumber is left out, so this
     * list doesn't offer it, although getEvidenceWay still maps mode 2 to it.
     */
    public static List<CallRecordWay> getEvidenceHelperWays() {
        List<CallRecordWay> list = new ArrayList<>();
        list.add(NotRecord);
        list.add(AllCommunication);
        list.add(StrangerCall);
        list.add(AssignmentNumber);
        list.add(OnlyAddress);
        return list;
    }
}
