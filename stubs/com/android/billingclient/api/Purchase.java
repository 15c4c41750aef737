/*
 * Stand-in for the Play Billing client (its store service can't run here).
 * The stand-in never completes a purchase, so none is ever made.
 */
package com.android.billingclient.api;

import java.util.ArrayList;

public final class Purchase {

    private final ArrayList<String> skus;
    private final int purchaseState;

    private Purchase(ArrayList<String> skus, int purchaseState) {
        this.skus = skus;
        this.purchaseState = purchaseState;
    }

    public ArrayList<String> getSkus() {
        return skus;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }
}
