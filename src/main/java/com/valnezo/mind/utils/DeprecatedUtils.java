package com.valnezo.mind.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class DeprecatedUtils {

    /**
     * Styled text of an HTML string; the flagged form exists from API 24 on.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
