// Stand-in for the phone's network stats service, which Robolectric (the app's host) does not
// publish: the system's record of each app's traffic, a bucket per use (its uid, network type,
// time and bytes), that NetworkStatsManager.queryDetailsForUid hands out for a time span.
// robolectric.properties installs it; register() makes the service the context's.
package phone;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.INetworkStatsService;
import android.net.NetworkTemplate;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

@Implements(NetworkStatsManager.class)
public class NetworkStatsService {
    static final List<long[]> uses = new ArrayList<long[]>();

    public static void register(android.app.Application app) {
        uses.clear();
        org.robolectric.Shadows.shadowOf(app).setSystemService(Context.NETWORK_STATS_SERVICE, ReflectionHelpers.callConstructor(NetworkStatsManager.class,
                ClassParameter.from(Context.class, app), ClassParameter.from(INetworkStatsService.class, null)));
    }

    /** The app of this uid moved so many bytes over this network type at this time. */
    public static void use(int uid, int networkType, long time, long bytes) {
        uses.add(new long[] {uid, networkType, time, bytes});
    }

    @Implementation
    protected NetworkStats queryDetailsForUid(int networkType, String subscriberId, long startTime, long endTime, int uid) {
        NetworkStats stats = ReflectionHelpers.callConstructor(NetworkStats.class, ClassParameter.from(Context.class, null),
                ClassParameter.from(NetworkTemplate.class, null), ClassParameter.from(int.class, 0), ClassParameter.from(long.class, startTime),
                ClassParameter.from(long.class, endTime), ClassParameter.from(INetworkStatsService.class, null));
        Buckets buckets = Shadow.extract(stats);
        for (long[] use : uses) {
            if (use[0] == uid && use[1] == networkType && use[2] >= startTime && use[2] < endTime) {
                buckets.pending.add(use);
            }
        }
        return stats;
    }

    @Implements(NetworkStats.class)
    public static class Buckets {
        final List<long[]> pending = new ArrayList<long[]>();

        @Implementation
        protected void __constructor__(Context context, NetworkTemplate template, int flags, long startTime, long endTime, INetworkStatsService service) {
        }

        @Implementation
        protected boolean hasNextBucket() {
            return !pending.isEmpty();
        }

        @Implementation
        protected boolean getNextBucket(NetworkStats.Bucket bucket) {
            if (pending.isEmpty()) {
                return false;
            }
            long[] use = pending.remove(0);
            ReflectionHelpers.setField(bucket, "mUid", (int) use[0]);
            ReflectionHelpers.setField(bucket, "mBeginTimeStamp", use[2]);
            ReflectionHelpers.setField(bucket, "mEndTimeStamp", use[2] + 1);
            ReflectionHelpers.setField(bucket, "mRxBytes", use[3]);
            return true;
        }

        @Implementation
        protected void close() {
        }

        @Implementation
        protected void finalize() {
        }
    }
}
