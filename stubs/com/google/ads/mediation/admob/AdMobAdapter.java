/*
 * Stand-in for the Google Mobile Ads SDK (not served by the registry here); no ad server is asked.
 * Only the class itself is used, as the key of the network extras in an AdRequest.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
