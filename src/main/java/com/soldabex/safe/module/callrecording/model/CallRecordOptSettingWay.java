/*
 * Lists the retention choices for call recordings, each pairing an integer mode with a display
 * label that toString returns. getRecordOptSettingWay maps a stored mode back to a constant, and
 * getRecordOptSettingWays returns all three in declaration order.
 */
package com.soldabex.safe.module.callrecording.model;

import java.util.ArrayList;
import java.util.List;

public enum CallRecordOptSettingWay {
    SaveOneMonth(30, "录音保存1个月"),
    SaveThreeMonth(90,"录音保存3个月"),
    SaveHalfYear(180, "录音保存半年");

    private String way;
    private int mode;

    CallRecordOptSettingWay(int mode, String way){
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
     * Modes other than 30, 90 and 180 fall back to SaveOneMonth; for example, 60 returns
     * SaveOneMonth.
     */
    public static CallRecordOptSettingWay getRecordOptSettingWay(int mode) {
        CallRecordOptSettingWay way = SaveOneMonth;
        switch (mode) {
            case 30:
                way = SaveOneMonth;
                break;
            case 90:
                way = SaveThreeMonth;
                break;
            case 180:
                way = SaveHalfYear;
                break;
        }
        return way;
    }
    public static List<CallRecordOptSettingWay> getRecordOptSettingWays() {
        List<CallRecordOptSettingWay> list = new ArrayList<>();
        list.add(SaveOneMonth);
        list.add(SaveThreeMonth);
        list.add(SaveHalfYear);
        return list;
    }
}
