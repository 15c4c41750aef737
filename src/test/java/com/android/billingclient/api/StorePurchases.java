package com.android.billingclient.api;

/**
 * Test-only switch of the billing stand-in to paid: the store then holds the remove-ads product
 * as bought.
 */
public final class StorePurchases {

    private StorePurchases() {
    }

    public static void setRemoveAdsBought(boolean bought) {
        BillingClient.purchasedSkus.clear();
        if (bought) {
            BillingClient.purchasedSkus.add("remove_ads_base");
        }
    }
}
