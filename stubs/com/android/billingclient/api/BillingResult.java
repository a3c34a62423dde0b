// Stand-in for Google Play Billing's BillingResult: a response code with an empty debug message.
package com.android.billingclient.api;

public class BillingResult {
    final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Always empty, unlike Play Billing's message.
     */
    public String getDebugMessage() {
        return "";
    }
}
