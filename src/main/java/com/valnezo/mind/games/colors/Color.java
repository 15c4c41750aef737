/*
 * Defines the seven colors the game draws from, each pairing a display name string, a hint-form
 * name string and a color resource. random picks one constant uniformly, while randomList3 builds
 * a list of ColorsActivity.N distinct constants by drawing at random and skipping repeats.
 */
package com.valnezo.mind.games.colors;

import com.valnezo.mind.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public enum Color {
    Red(R.string.game_colors_red, R.string.game_colors_red_for_hint, R.color.red),
    Green(R.string.game_colors_green, R.string.game_colors_green_for_hint, R.color.green),
    Blue(R.string.game_colors_blue, R.string.game_colors_blue_for_hint, R.color.blue),
    Purple(R.string.game_colors_purple, R.string.game_colors_purple_for_hint, R.color.deeppurple_500),
    Black(R.string.game_colors_black, R.string.game_colors_black_for_hint, R.color.black),
    Brown(R.string.game_colors_brown, R.string.game_colors_brown_for_hint, R.color.brown_500),
    orange(R.string.game_colors_orange, R.string.game_colors_orange_for_hint, R.color.orange_700);

    private final int stringResourceId;
    private final int stringResourceIdForHint;
    private final int colorResourceId;

    /**
     * Shared by both pickers; values() returns a fresh array on each call, so the indexes always
     * span all seven constants.
     */
    private static final Random mRandom = new Random();

    Color(int _stringResourceId, int _stringResourceIdForHint, int _colorResourceId) {
        stringResourceId = _stringResourceId;
        stringResourceIdForHint = _stringResourceIdForHint;
        colorResourceId = _colorResourceId;
    }

    public int getStringResourceId() {
        return stringResourceId;
    }

    public int getStringResourceIdForHint() {
        return stringResourceIdForHint;
    }

    public int getColorResourceId() {
        return colorResourceId;
    }

    public static Color random() {
        return values()[mRandom.nextInt(values().length)];
    }

    public static List<Color> randomList3() {
        List<Color> result = new ArrayList<>();
        // Repeats until N distinct colors are held. With seven constants and N of 3 this ends
        // quickly, but an N above seven would never end.
        while (result.size() < ColorsActivity.N) {
            Color next = values()[mRandom.nextInt(values().length)];
            // Duplicates are dropped rather than replaced, so the list order is the order of first
            // draw.
            if (!result.contains(next)) {
                result.add(next);
            }
        }
        return result;
    }
}
