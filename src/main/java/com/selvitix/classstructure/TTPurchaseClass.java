/*
 * Serializable purchase state with three strings: an ID, a purchase flag and a remaining-time
 * value.
 */
package com.selvitix.classstructure;

import java.io.Serializable;

public class TTPurchaseClass implements Serializable {
    private String purchaseID = "";
    /**
     * Flag kept as text, so callers compare strings; no set of allowed values is enforced.
     */
    private String isPurchase = "";
    /**
     * Starts as "0" rather than empty, so Integer.parseInt on a fresh object yields 0 instead of
     * throwing NumberFormatException as it would for "".
     */
    private String timereamening = "0";

    public String getPurchaseID() {
        return purchaseID;
    }

    public void setPurchaseID(String purchaseID) {
        this.purchaseID = purchaseID;
    }

    public String getIsPurchase() {
        return isPurchase;
    }

    public void setIsPurchase(String isPurchase) {
        this.isPurchase = isPurchase;
    }

    public String getTimereamening() {
        return timereamening;
    }

    public void setTimereamening(String timereamening) {
        this.timereamening = timereamening;
    }
}
