package unnamed;

import com.torrovik.mobileguard.components.LockPatternUtils;

import java.util.List;

/**
 * The cells of a drawn pattern as the numbers 1 to 9, as the module version numbers them, so a
 * gesture password stays the same in both.
 */
public final class PatternUtils {
    public static List<Integer> toIndexList(List pattern) {
        return LockPatternUtils.getIntNum(pattern);
    }

    public static List<Integer> toCellIds(List pattern) {
        return LockPatternUtils.getIntNum(pattern);
    }
}
