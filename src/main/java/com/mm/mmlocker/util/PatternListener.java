/*
 * Callbacks for the stages of drawing a pattern: start, each added cell, completion and clearing.
 */
package com.mm.mmlocker.util;

import java.util.List;

public interface PatternListener {
    void onPatternStarted();

    void onPatternCompleted(List pattern);

    void onPatternCleared();

    void onCellAdded(List pattern);
}
