package com.soldabex.safe.home.common.provider;

/** The provinces by name, with their administrative division codes. */
public enum ChargeLinkProvider$ProvinceCode {
    BEIJING("北京", "11"), TIANJIN("天津", "12"), HEBEI("河北", "13"), SHANXI("山西", "14"), NEIMENGGU("内蒙古", "15"),
    LIAONING("辽宁", "21"), JILIN("吉林", "22"), HEILONGJIANG("黑龙江", "23"), SHANGHAI("上海", "31"), JIANGSU("江苏", "32"),
    ZHEJIANG("浙江", "33"), ANHUI("安徽", "34"), FUJIAN("福建", "35"), JIANGXI("江西", "36"), SHANDONG("山东", "37"),
    HENAN("河南", "41"), HUBEI("湖北", "42"), HUNAN("湖南", "43"), GUANGDONG("广东", "44"), GUANGXI("广西", "45"),
    HAINAN("海南", "46"), CHONGQING("重庆", "50"), SICHUAN("四川", "51"), GUIZHOU("贵州", "52"), YUNNAN("云南", "53"),
    XIZANG("西藏", "54"), SHAANXI("陕西", "61"), GANSU("甘肃", "62"), QINGHAI("青海", "63"), NINGXIA("宁夏", "64"),
    XINJIANG("新疆", "65");

    public final String name;
    public final String code;

    ChargeLinkProvider$ProvinceCode(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
