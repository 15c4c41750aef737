/*
 * Stand-in for the Play Billing client (its store service can't run here).
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

public final class PurchaseHistoryRecord {

    private final String sku;

    PurchaseHistoryRecord(String sku) {
        this.sku = sku;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(sku));
    }
}
