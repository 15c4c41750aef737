/*
 * Maps each supported locale constant to its language code string, "ru" or "en".
 */
package com.valnezo.mind.enums;

/**
 * Available locales in application
 */
public enum Locales {
    RUS("ru"), ENG("en");

    private final String mLocaleString;

    Locales(String localeString) {
        this.mLocaleString = localeString;
    }

    public String getLocaleString() {
        return mLocaleString;
    }
}
