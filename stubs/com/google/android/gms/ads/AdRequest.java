// Stand-in for Google Mobile Ads' AdRequest and its Builder; fillForTest makes loads succeed.
package com.google.android.gms.ads;

public class AdRequest {
    /** Test hook: when true, banner and interstitial loads report loaded instead of no fill. */
    public static boolean fillForTest;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
