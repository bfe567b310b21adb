package unnamed;

import com.torrovik.mobileguard.components.LockPatternView;

import java.util.List;

/**
 * A gesture screen's listener: most hear only the finished pattern.
 */
public interface PatternDetectedListener extends LockPatternView.OnPatternListener {
    @Override
    default void onPatternStart() {
    }

    @Override
    default void onPatternCleared() {
    }

    @Override
    default void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }
}
