package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.harass.BlockEntries;
import com.torrovik.mobileguard.harass.dal.BlackHistoryDal;
import com.torrovik.mobileguard.harass.entity.BlackListEntity;

/**
 * True when the black list blocks SMS from the number (an entry for SMS or for both, or such a
 * wildcard entry).
 */
public final class BlockRuleMatcher {
    public static boolean matches(Context context, String number) {
        BlackHistoryDal dal = BlackHistoryDal.getInstance(context);
        BlackListEntity entity = dal.getByPhoneNumber(number);
        if (entity != null) {
            return entity.getBlockedType() != BlockEntries.Calls;
        }
        return dal.smsexits(number, true);
    }
}
