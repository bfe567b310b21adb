package unnamed;

/**
 * 电话类型
 */
public enum CallType {

    Other(0),

    AddFromSysContact(10),// 从系统联系人添加

    AddFromSysCall(11),// 从系统通话记录添加

    AddFromSysSms(12),// 从系统短信添加

    AddFromHand(13),// 手动添加

    PrivacyContact(20),// 保险箱联系人

    PrivacyCall(21),// 保险箱通话记录

    PrivacySms(22),// 保险箱短信

    FastReportCall(23),// 快速防骚扰通话记录

    FastReportSms(24),// 快速防骚扰短信

    RecordNumber(25),// 通话录音号码

    HarassRedList(32),

    HarassWhiteList(33),// 白名单

    HarassBlackList(34),// 黑名单

    HarassMarkStranger(35),// 标记为陌生号码的电话

    HarassUserMarkType(36),// 用户标记号码

    QuickReport(40);// 用于一键报骚扰添加

    /**
     * Codes are grouped in tens by feature and are not contiguous.
     */
    public int code;

    CallType(int code) {
        this.code = code;
    }

    /**
     * Linear search over values(); an unknown code maps to Other, never null.
     */
    public static CallType fromCode(int code) {
        for (int i = 0; i < values().length; i++) {
            if (code == values()[i].code) {
                return values()[i];
            }
        }
        return Other;
    }
}
