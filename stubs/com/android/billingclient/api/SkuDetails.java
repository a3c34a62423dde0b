// Stand-in for Google Play Billing's SkuDetails: a bare product id, no price.
package com.android.billingclient.api;

public class SkuDetails {
    final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }
}
