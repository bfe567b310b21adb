package com.soldabex.safe.home.common.provider;

import android.text.TextUtils;

import unnamed.AppContext;
import unnamed.NumberAttributionQuery;

public final class ChargeLinkProvider {

    /**
     * Returns null when the number is empty, no attribution instance exists, the operator is
     * "未知运营商", the location is empty, or no province name appears in the location.
     */
    public static String getPayPageUrl(String sdn) {
        String result = null;
        if (TextUtils.isEmpty(sdn)) {
            return result;
        }

        NumberAttributionQuery ir = NumberAttributionQuery.getInstance(AppContext.instance.context);
        if (ir != null) {
            String supplier = ir.getSupplier(sdn);
            String branch = supplier.isEmpty() ? "未知运营商" : supplier.substring(2);
            String org = ir.getAttribution(sdn);
            if (!"未知运营商".equals(branch) && !TextUtils.isEmpty(org)) {
                String provinceCode = "";
                // The first province whose name is contained in the location wins, so enum order
                // decides overlapping names.
                for (ChargeLinkProvider$ProvinceCode PC : ChargeLinkProvider$ProvinceCode.values()) {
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
                    return "http://charge.example:10453/CommGuard/main/payPage?phone=" + sdn;
                }
            }
        }
        return result;
    }
}
