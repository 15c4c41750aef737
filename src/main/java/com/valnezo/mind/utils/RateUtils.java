/*
 * Sends the user to the app's own store listing through a view intent.
 */
package com.valnezo.mind.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class RateUtils {

    /**
     * Opens this app's page in the store.
     */
    public static void openRatePage(Activity activity) {
        // The listing id comes from getPackageName(), not from a fixed string.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
