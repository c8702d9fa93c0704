// Stand-in for Google Play Billing 1.x (not served by the registries here). It answers unpaid.
package com.android.billingclient.api;

/** One purchase; the stand-in store never makes one. */
public class Purchase {
    private final String orderId;
    private final String sku;
    private final String purchaseToken;

    public Purchase(String orderId, String sku, String purchaseToken) {
        this.orderId = orderId;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    @Override
    public String toString() {
        return "Purchase{" + orderId + ", " + sku + "}";
    }
}
