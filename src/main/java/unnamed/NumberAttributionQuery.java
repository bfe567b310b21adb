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

    /** The carrier that a mobile number's prefix belongs to, "" when unknown. */
    public String getSupplier(String number) {
        String n = number == null ? "" : number.replaceAll("^(\\+86|0086)", "");
        if (n.length() < 3 || n.charAt(0) != '1') {
            return "";
        }
        String prefix = n.substring(0, 3);
        if ("134 135 136 137 138 139 147 150 151 152 157 158 159 172 178 182 183 184 187 188 195 197 198".contains(prefix)) {
            return "中国移动";
        }
        if ("130 131 132 145 155 156 166 167 171 175 176 185 186 196".contains(prefix)) {
            return "中国联通";
        }
        if ("133 149 153 173 174 177 180 181 189 190 191 193 199".contains(prefix)) {
            return "中国电信";
        }
        return "";
    }
}
