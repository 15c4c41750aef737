/*
 * Holds the remove-ads price and ownership flag filled in by BillingManager; a null price marks
 * the status invalid.
 */
package com.valnezo.mind.billing;

public class BillingStatus {
    protected boolean removeAdsBought;
    protected String removeAdsPrice;

    public boolean isRemoveAdsValid() {
        return removeAdsPrice != null;
    }

    public String getRemoveAdsPrice() {
        return removeAdsPrice;
    }

    public Boolean getRemoveAdsBought() {
        return removeAdsBought;
    }
}
