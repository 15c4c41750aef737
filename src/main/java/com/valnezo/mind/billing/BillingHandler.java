/*
 * Callbacks a BillingManager uses to report price, ownership, purchase results and failures.
 */
package com.valnezo.mind.billing;

public interface BillingHandler {
    public void onBillingError(String errorMessage);
    public void onBillingResponse(BillingStatus response);
    public void onPurchaseUpdated();
    public void onPurchaseError(int responseCode);
}
