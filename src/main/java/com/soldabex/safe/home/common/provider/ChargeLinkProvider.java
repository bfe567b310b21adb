/*
 * Builds a payment page link for a phone number, but only when NumberAttributionQuery resolves the
 * number's carrier and region and the region names a province in ProvinceCode. In every other case
 * getPayPageUrl returns null.
 */
package com.soldabex.safe.home.common.provider;

import android.text.TextUtils;

import unnamed.AppContext;
import unnamed.NumberAttributionQuery;

public final class ChargeLinkProvider {

    public static String getPayPageUrl(String sdn) {
        String result = null;
        if (TextUtils.isEmpty(sdn)) {
            return result;
        }

        // A null query instance skips all checks and yields null.
        NumberAttributionQuery ir = NumberAttributionQuery.getInstance(AppContext.instance.context);
        if (ir != null) {
            String supplier = ir.getSupplier(sdn);
            // The first two characters of the supplier string are dropped to get the carrier name,
            // so a non-empty supplier is expected to have at least two characters. An empty
            // supplier maps to the unknown-carrier text, which the next check rejects.
            String branch = supplier.isEmpty() ? "未知运营商" : supplier.substring(2);
            String org = ir.getAttribution(sdn);
            if (!"未知运营商".equals(branch) && !TextUtils.isEmpty(org)) {
                String provinceCode = "";
                // Provinces are scanned in declaration order, and the first one whose name occurs
                // anywhere in the attribution text wins; for example, an attribution containing
                // "广东" gives "44".
                for (ProvinceCode PC : ProvinceCode.values()) {
                    if (org.contains(PC.name)) {
                        provinceCode = PC.code;
                        break;
                    }
                }
                if (TextUtils.isEmpty(provinceCode)) {
                    return result;
                } else {
                    String computerCode;
                    if ("联通".equals(branch)) {
                        computerCode = String.valueOf(Integer.valueOf(provinceCode) + 1);
                    } else if ("电信".equals(branch)) {
                        computerCode = String.valueOf(Integer.valueOf(provinceCode) + 2);
                    }
                    // Once a province has matched, the returned link carries only the phone
                    // number, whatever the carrier or province.
                    return "http://charge.example:10453/CommGuard/main/payPage?phone=" + sdn;
                }
            }
        }
        return result;
    }

    /** The provinces by name, with their administrative division codes. */
    private enum ProvinceCode {
        BEIJING("北京", "11"), TIANJIN("天津", "12"), HEBEI("河北", "13"), SHANXI("山西", "14"), NEIMENGGU("内蒙古", "15"),
        LIAONING("辽宁", "21"), JILIN("吉林", "22"), HEILONGJIANG("黑龙江", "23"), SHANGHAI("上海", "31"), JIANGSU("江苏", "32"),
        ZHEJIANG("浙江", "33"), ANHUI("安徽", "34"), FUJIAN("福建", "35"), JIANGXI("江西", "36"), SHANDONG("山东", "37"),
        HENAN("河南", "41"), HUBEI("湖北", "42"), HUNAN("湖南", "43"), GUANGDONG("广东", "44"), GUANGXI("广西", "45"),
        HAINAN("海南", "46"), CHONGQING("重庆", "50"), SICHUAN("四川", "51"), GUIZHOU("贵州", "52"), YUNNAN("云南", "53"),
        XIZANG("西藏", "54"), SHAANXI("陕西", "61"), GANSU("甘肃", "62"), QINGHAI("青海", "63"), NINGXIA("宁夏", "64"),
        XINJIANG("新疆", "65");

        public final String name;
        public final String code;

        ProvinceCode(String name, String code) {
            this.name = name;
            this.code = code;
        }
    }
}
