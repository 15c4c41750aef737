/*
 * Builds a log tag by adding a fixed prefix to the object's simple class name.
 */
package com.valnezo.mind.utils;

public class CommonUtils {

    private static final String TAG_NAME_PREFIX = "grvfx_";

    public static String getTagName(Object o) {
        return TAG_NAME_PREFIX + o.getClass().getSimpleName();
    }
}
