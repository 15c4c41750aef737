/*
 * Maps score bands to difficulty: each level sets the grid side and an ideal time. fromPoints
 * picks the first level whose maxPoints is above the score, e.g. 299 gives first (4×4) and 300
 * gives second (5×5).
 */
package com.valnezo.mind.games.shulte;

public enum SchulteLevel {
    first(20, 4, 300),
    second(40, 5, 700),
    third(70, 6, 1200),
    fourth(110, 7, Long.MAX_VALUE),
    ;

    private final int idealTime;
    private final int size;
    private final long maxPoints;

    SchulteLevel(int idealTime, int size, long maxPoints) {
        // Converts seconds to milliseconds, e.g. 20 becomes 20000.
        this.idealTime = idealTime * 1000;
        this.size = size;
        this.maxPoints = maxPoints;
    }

    public int getIdealTime() {
        return idealTime;
    }

    public int getSize() {
        return size;
    }

    public long getMaxPoints() {
        return maxPoints;
    }

    public static SchulteLevel fromPoints(long score) {
        for (SchulteLevel level : values()) {
            if (score < level.getMaxPoints()) {
                return level;
            }
        }
        return fourth;
    }
}
