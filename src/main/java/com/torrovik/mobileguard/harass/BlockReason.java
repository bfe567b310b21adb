package com.torrovik.mobileguard.harass;

/**
 * Why a call or SMS was blocked, stored by code in the history tables. The codes are those of the
 * module version's FilterReason, so the older records import as they are.
 */
public enum BlockReason {
    Smart("智能拦截", 0),
    BlackNumber("黑名单号码", 1),
    SMS_StrangeMMS("陌生人彩信", 2),
    SMS_KeyWord("自定义关键字", 3),
    NotContact("只接收联系人", 5),
    NotWhiteNumber("只接收白名单", 8),
    BlockAll("全部拦截", 11),
    CustomerMode("自定义模式", 12),
    Customer_No_WhiteNubmer("白名单不生效", 14),
    Customer_BlockContacts("拦截联系人", 15),
    Customer_SMS_StrangeNumber("拦截陌生人短信", 16),
    Call_OneRing("响一声", 17),
    Customer_Call_StrangeNumber("拦截陌生电话", 32),
    Call_HidenNumber("隐藏号码", 33),
    NotContactAndWhite("只接收白名单和联系人", 34),
    SuspiciousCell("疑似伪基站", 40);

    private final String name;
    private final int value;

    BlockReason(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
