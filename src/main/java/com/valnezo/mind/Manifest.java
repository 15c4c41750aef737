/*
 * Holds the app's custom messaging permission name as a string constant.
 */
package com.valnezo.mind;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.valnezo.mind.permission.C2D_MESSAGE";
    }
}
