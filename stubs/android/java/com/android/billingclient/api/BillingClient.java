// Stand-in for Google Play Billing 1.x (not served by the registries here). It answers unpaid:
// no purchase completes unless test code sets BillingClient.completePurchasesForTests.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain stand-in of the store: it connects, describes the SKUs it is asked about, and answers
 * every purchase flow with USER_CANCELED and no purchases. Callbacks arrive on the main looper.
 */
public class BillingClient {

    public static final class BillingResponse {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponse() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    /**
     * Tests only: when true, a purchase flow completes with OK and one purchase of the chosen SKU.
     * App code never sets it, so the store answers unpaid.
     */
    public static boolean completePurchasesForTests = false;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private final List<Purchase> purchases = new ArrayList<>();
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        mainHandler.post(() -> stateListener.onBillingSetupFinished(BillingResponse.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        if (!ready) {
            mainHandler.post(() -> responseListener.onSkuDetailsResponse(BillingResponse.SERVICE_DISCONNECTED, null));
            return;
        }
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku, params.getSkuType()));
        }
        mainHandler.post(() -> responseListener.onSkuDetailsResponse(BillingResponse.OK, details));
    }

    public void queryPurchaseHistoryAsync(final String skuType, final PurchaseHistoryResponseListener responseListener) {
        final List<Purchase> history = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase.getSkuType().equals(skuType)) {
                history.add(purchase);
            }
        }
        final int code = ready ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED;
        mainHandler.post(() -> responseListener.onPurchaseHistoryResponse(code, history));
    }

    /** Returns OK when the flow starts; its outcome goes to the PurchasesUpdatedListener. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        if (!completePurchasesForTests) {
            mainHandler.post(() -> listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null));
            return BillingResponse.OK;
        }
        SkuDetails sku = params.getSkuDetails();
        int n = purchases.size() + 1;
        final Purchase purchase = new Purchase("order." + n, sku.getSku(), sku.getType(), "token." + n);
        purchases.add(purchase);
        final List<Purchase> updated = new ArrayList<>();
        updated.add(purchase);
        mainHandler.post(() -> listener.onPurchasesUpdated(BillingResponse.OK, updated));
        return BillingResponse.OK;
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener responseListener) {
        int code = BillingResponse.ITEM_NOT_OWNED;
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken) && !purchase.consumed) {
                purchase.consumed = true;
                code = BillingResponse.OK;
            }
        }
        final int result = ready ? code : BillingResponse.SERVICE_DISCONNECTED;
        mainHandler.post(() -> responseListener.onConsumeResponse(result, purchaseToken));
    }
}
