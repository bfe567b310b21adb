package unnamed;

import com.torrovik.mobileguard.traffic.entity.LockAppEntity;

import java.util.Comparator;

/**
 * The app that used most traffic while the screen was locked first.
 */
public final class LockAppComparator implements Comparator<LockAppEntity> {
    @Override
    public int compare(LockAppEntity a, LockAppEntity b) {
        return Long.compare(b.rx + b.tx, a.rx + a.tx);
    }
}
