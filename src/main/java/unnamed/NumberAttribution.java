package unnamed;

import android.content.Context;

/** Where a number belongs and its carrier, for the com.soldabex.safe screens: see NumberAttributionQuery. */
public final class NumberAttribution {
    private static NumberAttribution instance;
    private final NumberAttributionQuery query;

    private NumberAttribution(Context context) {
        query = NumberAttributionQuery.getInstance(context);
    }

    public static synchronized NumberAttribution getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new NumberAttribution(context);
        }
        return instance;
    }

    /** "移动", "联通" or "电信" by the number's prefix, else "未知运营商". */
    public static String getOperator(String number) {
        String supplier = NumberAttributionQuery.getInstance(AppContext.instance.context).getSupplier(number);
        return supplier.isEmpty() ? "未知运营商" : supplier.substring(2);
    }

    public String getLocation(String number) {
        return query.getAttribution(number);
    }
}
