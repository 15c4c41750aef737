/*
 * Computes a score change from elapsed wall-clock time.
 */
package com.valnezo.mind.utils;

import java.util.Date;

public class ScoreUtils {
    public static int getAddition(boolean showResults, int onePoint, int divider, long startMillis) {
        if (showResults) {
            long endMillis = new Date().getTime();
            long diff = endMillis - startMillis;
            int score;
            // With showResults false, the result is 2*onePoint/divider, e.g. 200 for onePoint 1000
            // and divider 10. With showResults true, only 0 < diff < onePoint is penalised: diff
            // 400 gives -200, diff 700 gives -100, diff 900 gives -10. Any other diff gives 0.
            if (diff < onePoint && diff > 0) {
                score = diff < onePoint / 2
                        ? (-2 * onePoint / divider)
                        : (diff < 4 * onePoint / 5 ? -onePoint / divider : (-onePoint / divider) / 10)
                ;

            } else {
                score = 0;
            }
            return score;
        } else {
            return 2 * onePoint / divider;
        }
    }
}
