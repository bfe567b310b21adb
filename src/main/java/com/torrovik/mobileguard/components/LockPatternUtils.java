package com.torrovik.mobileguard.components;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for gesture passwords drawn on a LockPatternView.
 */
public class LockPatternUtils {

    /** How long drawing stays disabled after too many wrong patterns. */
    public static final long FAILED_ATTEMPT_TIMEOUT_MS = 30000L;

    /**
     * Numbers the cells 1 to 9, row by row from the top left, so a top row drawn left to right
     * gives 1, 2, 3.
     */
    public static List<Integer> getIntNum(List<LockPatternView.Cell> pattern) {
        List<Integer> numbers = new ArrayList<>();
        for (LockPatternView.Cell cell : pattern) {
            numbers.add(cell.row * 3 + cell.column + 1);
        }
        return numbers;
    }
}
