package unnamed;

import android.content.Context;

import com.torrovik.mobileguard.traffic.entity.SafereAppTrafficRecordEntity;

import java.util.Comparator;

/**
 * Ranks the apps of the traffic report by their traffic, most first.
 */
public final class TrafficRecordComparator implements Comparator<SafereAppTrafficRecordEntity> {
    public TrafficRecordComparator(Context context) {
    }

    @Override
    public int compare(SafereAppTrafficRecordEntity a, SafereAppTrafficRecordEntity b) {
        return Long.compare(b.getTx() + b.getRx(), a.getTx() + a.getRx());
    }
}
