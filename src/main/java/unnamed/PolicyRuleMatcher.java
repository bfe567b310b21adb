package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.harass.dal.WhiteHistoryDal;

/**
 * True when the white list lets the number through (the number or a wildcard entry).
 */
public final class PolicyRuleMatcher {
    public static boolean matches(Context context, String number) {
        return WhiteHistoryDal.getInstance(context).exits(number, true);
    }
}
