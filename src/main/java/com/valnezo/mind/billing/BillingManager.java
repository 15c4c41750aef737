/*
 * Wraps a Google Play Billing client for one in-app product, the remove-ads item. The constructor
 * starts the connection, and on setup success it queries the product details. It then stores the
 * price and details, queries purchase history and reports one BillingStatus to the handler. Each
 * failure along that chain ends in onBillingError with a short reason string. makePurchase
 * launches the purchase flow with the stored details, and results arrive through the listener
 * registered at build time.
 */
package com.valnezo.mind.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.valnezo.mind.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class BillingManager {
    private final String TAG = CommonUtils.getTagName(this);
    private BillingHandler handlerActivity;
    /**
     * One status object is filled in step by step; its price is assigned before history is
     * queried, so the handler receives it only after the price step has run.
     */
    private BillingStatus mBillingStatus = new BillingStatus();
    private BillingClient mBillingClient;
    private Activity mContext;
    /**
     * Set by skuDetailsResponse when the product is found and read by makePurchase; null until
     * then.
     */
    private SkuDetails noAdsSkuDetails;
    /**
     * The single product id matched in details, history and purchase updates.
     */
    private static final String PURCHASE_ID_REMOVE_ADS_BASE = "remove_ads_base";

    public BillingManager(BillingHandler handler, Activity activity) {
        handlerActivity = handler;
        mContext = activity;
        // The listener given to the builder receives the results of every purchase flow this
        // client launches.
        PurchasesUpdatedListener purchasesUpdatedListener = new CustomPurchasesUpdatedListener();
        mBillingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        // Connecting is asynchronous; all further queries start from onBillingSetupFinished.
        mBillingClient.startConnection(new CustomBillingClientStateListener());
    }

    public void onDestroy() {
        // Ends the connection only when the client reports ready; a client still connecting, or
        // one whose setup failed, is left alone.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            Log.i(TAG, "billingClient - endConnection");
        }
    }

    public void makePurchase() {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(noAdsSkuDetails)
                .build();
        // The flow runs over mContext, and its outcome reaches CustomPurchasesUpdatedListener
        // rather than being returned here.
        mBillingClient.launchBillingFlow(mContext, flowParams);
    }

    /**
     * Requests product details, not purchases, for the one remove-ads id as an in-app type;
     * history is queried only after that answer.
     */
    private void queryPurchases() {
        Log.i(TAG, "queryPurchases");
        List<String> skuList = new ArrayList<>();
        skuList.add(PURCHASE_ID_REMOVE_ADS_BASE);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(), new CustomSkuDetailsResponseListener());
    }

    private void skuDetailsResponse(List<SkuDetails> skuDetailsList) {
        Log.i(TAG, "skuDetailsResponse");

        // The first entry with the remove-ads id wins: its price is stored, the history query is
        // started, the details are kept, and the method returns. If no entry matches, an empty
        // list included, the handler gets getSkuDetails_noProductFound.
        for (SkuDetails skuDetails : skuDetailsList) {
            String sku = skuDetails.getSku();
            if (PURCHASE_ID_REMOVE_ADS_BASE.equals(sku)) {
                mBillingStatus.removeAdsPrice = skuDetails.getPrice();
                mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new CustomPurchaseHistoryResponseListener());
                noAdsSkuDetails = skuDetails;
                return;
            }
        }
        handlerActivity.onBillingError("getSkuDetails_noProductFound");
    }

    private void checkIfAlreadyBought(List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
        Log.i(TAG, "checkIfAlreadyBought");
        // A null list counts as no purchases. Any record listing the id marks the item bought, and
        // this flag is only ever set, never cleared. The handler is called exactly once either
        // way.
        if (purchaseHistoryRecordList != null) {
            for (PurchaseHistoryRecord purchase : purchaseHistoryRecordList) {
                if (purchase.getSkus().contains(PURCHASE_ID_REMOVE_ADS_BASE)) {
                    mBillingStatus.removeAdsBought = true;
                }
            }
        }
        handlerActivity.onBillingResponse(mBillingStatus);
    }


    // Callback listeners

    private class CustomPurchasesUpdatedListener implements PurchasesUpdatedListener {
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            Log.i(TAG, "onPurchasesUpdated");
            int responseCode = billingResult.getResponseCode();
            // Each purchased record with the id triggers onPurchaseUpdated, so two matching
            // records give two calls, and pending ones are passed over without a callback. An OK
            // code with a null list falls to the last branch and is reported through
            // onPurchaseError with OK's code.
            if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    if (purchase.getSkus().contains(PURCHASE_ID_REMOVE_ADS_BASE)
                            && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        handlerActivity.onPurchaseUpdated();
                    }
                }
            } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                handlerActivity.onPurchaseError(responseCode);
            } else {
                handlerActivity.onPurchaseError(responseCode);
            }
        }
    }

    private class CustomPurchaseHistoryResponseListener implements PurchaseHistoryResponseListener {
        @Override
        public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
            int responseCode = billingResult.getResponseCode();
            // On OK the history is checked; otherwise the reason is history plus the code, e.g.
            // code 2 gives history_2.
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                checkIfAlreadyBought(purchaseHistoryRecordList);
            } else {
                handlerActivity.onBillingError(new StringBuilder("history").append("_").append(responseCode).toString());
            }
        }
    }

    private class CustomSkuDetailsResponseListener implements SkuDetailsResponseListener {
        @Override
        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
            int responseCode = billingResult.getResponseCode();
            // On failure the reason is built from parts: getSkuDetails, then _empty if the list is
            // null, then _ and the code when it is not 0, the code for OK. So a null list with OK
            // gives getSkuDetails_empty, and code 6 with a list gives getSkuDetails_6.
            if (responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                skuDetailsResponse(skuDetailsList);
            } else {
                String errorMessage = "getSkuDetails";
                if (skuDetailsList == null) {
                    errorMessage +="_empty";
                }
                if (responseCode != 0) {
                    errorMessage += "_" + responseCode;
                }
                handlerActivity.onBillingError(errorMessage);
            }
        }
    }

    private class CustomBillingClientStateListener implements BillingClientStateListener {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            int responseCode = billingResult.getResponseCode();
            // Only a successful setup starts the product query; any other code is reported as
            // connection_ plus the code, e.g. connection_3.
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                queryPurchases();
            } else {
                handlerActivity.onBillingError(new StringBuilder("connection").append("_").append(responseCode).toString());
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
        }
    }

}
