/*
 * Collects four public string constants, named as two preference-store names and two keys.
 */
package com.valnezo.mind.common.constants;

public class PreferencesNames {

    public static final String MAIN_PREFS_NAME = "LangPrefs";
    public static final String GAME_PREFS_NAME = "GamePrefs__";

    public static final String PURCHASE_IN_PROGRESS = "purchase_in_progress";
    public static final String NO_ADS = "no_ads";

}
