/*
 * Builds the SharedPreferences file name for one game from a shared prefix and the game type's id.
 */
package com.valnezo.mind.utils;

import com.valnezo.mind.common.constants.PreferencesNames;
import com.valnezo.mind.enums.GameType;

public class PreferencesUtils {

    public static String getPreferencesName(GameType gameType) {
        return PreferencesNames.GAME_PREFS_NAME + gameType.getId();
    }
}
