/*
 * Defines three difficulty levels, each with a display label, a minimum count and a random
 * addition. id() is the ordinal plus one, so Easy is 1, and fromId returns the matching level.
 */
package com.valnezo.mind.games.rotationPlus;

public enum RotationPlusLevel {
    Easy("1 - 3", 1, 3),
    Medium("4 - 6", 4, 3),
    Hard("7 - 9", 7, 3),
    ;

    private final String label;
    private final int minCount;
    private final int randomAddition;

    private RotationPlusLevel(final String label, final int minCount, final int randomAddition) {
        this.label = label;
        this.minCount = minCount;
        this.randomAddition = randomAddition;
    }

    public int id() {
        return ordinal() + 1;
    }

    public static RotationPlusLevel fromId(final int id) {
        for (RotationPlusLevel value: values()) {
            if (id == value.id()) {
                return value;
            }
        }

        // Any id that matches no level, such as 0 or 4, gives Easy.
        return Easy;
    }
}
