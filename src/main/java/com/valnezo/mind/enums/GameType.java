/*
 * Lists the game kinds, pairing each with a numeric id and the string resource that holds its
 * display name; the getters only return what the constructor stored.
 */
package com.valnezo.mind.enums;

import com.valnezo.mind.R;

/**
 * Available game types
 */
public enum GameType {
    colors(1, R.string.main_game_type_colors),
    numbers(2, R.string.main_game_type_numbers),
    fly(3, R.string.main_game_type_fly),
    anagrams(4, R.string.main_game_type_anagrams),
    rotation(5, R.string.main_game_type_rotation),
    rotation_plus(6, R.string.main_game_type_rotation_plus),
    schulte(7, R.string.main_game_type_shulte);

    /**
     * Ids run from 1 to 7 in declaration order and are kept apart from ordinal(), which starts at
     * 0.
     */
    private final int id;
    private final int stringResId;

    GameType(int id, int stringResId) {
        this.stringResId = stringResId;
        this.id = id;
    }

    public int getStringResId() {
        return stringResId;
    }

    public int getId() {
        return id;
    }
}
