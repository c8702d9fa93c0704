// Stand-in for Google Play Billing 1.x (not served by the registries here). It answers unpaid.
package com.android.billingclient.api;

import java.util.Arrays;

/** A product as the store describes it; the title is made from the SKU id. */
public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    /** "abc_1800_seconds" is titled "1800 seconds"; an id without digits is its own title. */
    public String getTitle() {
        String[] parts = sku.split("_");
        for (int i = 0; i < parts.length; i++) {
            if (!parts[i].isEmpty() && parts[i].chars().allMatch(Character::isDigit)) {
                return String.join(" ", Arrays.copyOfRange(parts, i, parts.length));
            }
        }
        return sku;
    }
}
