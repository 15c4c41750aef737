/*
 * Lists the three rotations a question can use, each giving a label string resource, the animation
 * angle in degrees, how many clockwise quarter turns rotateSquare applies to the answer grid, and
 * the animation length in milliseconds.
 */
package com.valnezo.mind.games.rotationPlus;

import com.valnezo.mind.R;

public enum  Rotation {
    rotate90(R.string.game_rotate_plus_rotation_90 , 90, 1, 1000),
    rotate180(R.string.game_rotate_plus_rotation_180 , 180, 2, 2000),
    /**
     * Animates -90 degrees but applies three quarter turns, and both end in the same orientation.
     */
    rotate270(R.string.game_rotate_plus_rotation_270 ,-90, 3, 1000);

    private final int labelId;
    private final int angle;
    private final int turns;
    private final int duration;

    private Rotation(final int labelId, final int angle, final int turns, final int duration) {
        this.labelId = labelId;
        this.angle = angle;
        this.turns = turns;
        this.duration = duration;
    }

    public int getLabelId() {
        return labelId;
    }

    public int getAngle() {
        return angle;
    }

    public int getTurns() {
        return turns;
    }

    public int getDuration() {
        return duration;
    }
}
