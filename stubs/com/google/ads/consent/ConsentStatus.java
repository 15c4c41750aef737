/*
 * Stand-in for the ads consent SDK (com.google.ads.consent, not served by the registry here).
 */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
