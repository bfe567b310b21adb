/*
 * Lists the reasons a call or message was blocked, each with a display label and a numeric code;
 * fromCode turns a stored code back into a constant, and toString joins code and label.
 */
package unnamed;

public enum FilterReason {
    /**
     * Codes are not contiguous (there is no 4, 6, 7, 9 or 10), and some labels repeat across
     * constants, so the code, not the label, tells constants apart.
     */
    Smart("智能拦截", 0),
    BlackNumber("黑名单号码", 1),

    SMS_StrangeMMS("陌生人彩信", 2),
    SMS_KeyWord("自定义关键字", 3),

    NotContact("只接收联系人", 5),
    NotWhiteNumber("只接收白名单", 8),
    BlockAll("全部拦截", 11),

    // 定义自定义模式的拦截理由
    CustomerMode("自定义模式", 12),
    Customer_BlackNumber("黑名单号码", 13),
    Customer_No_WhiteNubmer("白名单不生效", 14),
    Customer_BlockContacts("拦截联系人", 15),
    Customer_SMS_StrangeNumber("拦截陌生人短信", 16),
    Call_OneRing("响一声", 17),
    Customer_Call_StrangeNumber("拦截陌生电话",32),
    Call_HidenNumber("隐藏号码", 33),
    NotContactAndWhite("只接收白名单和联系人", 34),

      // 伪基站定义
    SuspiciousCell("疑似伪基站", 40),

    // 免打扰的拦截理由
    NetNoContact("失信号码", 42),
    NetNoBlackt("免打扰", 43),
    NetNoNo("黑名单", 44),
    NetNoOne("失信号码", 45),
    NetNoOneDefeat("来电未通过验证", 46);


    public String label;
    public int code;

    FilterReason(String label, int code) {
        this.label = label;
        this.code = code;
    }

    /**
     * Linear search over values(); an unknown code such as 4 falls back to Smart rather than
     * failing.
     */
    public static FilterReason fromCode(int code) {
        FilterReason[] types = FilterReason.values();

        for (int i = 0; i < types.length; i++) {
            if (types[i].code == code)
                return types[i];
        }

        return Smart;
    }

    /**
     * Gives the code, an underscore and the label, for example 17 followed by _ and Call_OneRing's
     * label.
     */
    @Override
    public final String toString() {
        return this.code + "_" + label;
    }
}
