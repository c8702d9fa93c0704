// Stand-in for Google Play Billing 1.x (not served by the registries here). It answers unpaid:
// no purchase completes unless test code sets BillingClient.completePurchasesForTests.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
