// Stand-in for Google Play Billing 1.x (not served by the registries here). It answers unpaid:
// no purchase completes unless test code sets BillingClient.completePurchasesForTests.
package com.android.billingclient.api;

/** One purchase; the stand-in only makes these when test code lets purchases complete. */
public class Purchase {
    private final String orderId;
    private final String sku;
    private final String skuType;
    private final String purchaseToken;
    boolean consumed;

    Purchase(String orderId, String sku, String skuType, String purchaseToken) {
        this.orderId = orderId;
        this.sku = sku;
        this.skuType = skuType;
        this.purchaseToken = purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    String getSkuType() {
        return skuType;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    @Override
    public String toString() {
        return "Purchase{" + orderId + ", " + sku + "}";
    }
}
