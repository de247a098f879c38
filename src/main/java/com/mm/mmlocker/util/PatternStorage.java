/*
 * Converts between a pattern's list of cells and its digit string, and answers the fixed settings
 * the check screens read. Encoding always goes through ChooseLockPattern.patternToString, so
 * serialize, encode and patternToString give the same string, and decode reverses it.
 */
package com.mm.mmlocker.util;

import com.mm.mmlocker.settings.ChooseLockPattern;

import java.util.ArrayList;
import java.util.List;

/**
 * The one string form of a pattern, the digits 1 to 9 of its cells in order (row * 3 + column + 1,
 * as ChooseLockPattern.patternToString writes it and saves it), and the pattern views' settings.
 */
public final class PatternStorage {
    private PatternStorage() {
    }

    public static String patternToString(List<Cell> pattern) {
        return ChooseLockPattern.patternToString(pattern);
    }

    public static String serialize(List<Cell> pattern) {
        return patternToString(pattern);
    }

    public static String encode(List<Cell> pattern) {
        return patternToString(pattern);
    }

    /** The inverse of patternToString. */
    public static List<Cell> decode(String digits) {
        List<Cell> pattern = new ArrayList<Cell>();
        for (int i = 0; i < digits.length(); i++) {
            // Each digit becomes a cell index from 0 to 8; for example "7" gives index 6, which is
            // row 2, column 0. An empty string gives an empty pattern.
            int index = digits.charAt(i) - '1';
            pattern.add(Cell.of(index / 3, index % 3));
        }
        return pattern;
    }

    /** The pattern a check screen starts with: none, so the saved pattern is never shown. */
    public static List<Cell> getPattern() {
        return new ArrayList<Cell>();
    }

    /** The line stays visible while the user draws on the check screens. */
    public static boolean isStealthMode() {
        return false;
    }

    /** Each dot reached gives a short vibration. */
    public static boolean isTactileFeedbackEnabled() {
        return true;
    }
}
