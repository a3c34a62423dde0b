// Stand-in for Yandex Mobile Ads' AdRequest; fillForTest makes loads succeed.
package com.yandex.mobile.ads.common;

public class AdRequest {
    /** Test hook: when true, banner and interstitial loads report loaded instead of no ad. */
    public static boolean fillForTest;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
