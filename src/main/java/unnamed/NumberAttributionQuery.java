package unnamed;

import android.content.Context;

/**
 * Where a number belongs, for the older screens: the module version's PhoneRegionLookup.
 */
public final class NumberAttributionQuery {
    private static NumberAttributionQuery instance;
    private final PhoneRegionLookup lookup;

    private NumberAttributionQuery(Context context) {
        lookup = PhoneRegionLookup.getInstance(context);
    }

    public static synchronized NumberAttributionQuery getInstance(Context context) {
        if (instance == null) {
            instance = new NumberAttributionQuery(context);
        }
        return instance;
    }

    /** "Province City" of the number, "" when unknown. */
    public String getAttribution(String number) {
        return lookup.getLocation(number);
    }
}
