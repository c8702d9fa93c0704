// Stand-in for Google Play Billing 1.x (not served by the registries here). It answers unpaid:
// no purchase completes unless test code sets BillingClient.completePurchasesForTests.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
