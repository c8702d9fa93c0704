// Stand-in for Google Play Billing 1.x (not served by the registries here). It answers unpaid.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
