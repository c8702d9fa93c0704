// Stand-in for Google Play Billing 1.x (not served by the registries here). It answers unpaid:
// no purchase completes unless test code sets BillingClient.completePurchasesForTests.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
