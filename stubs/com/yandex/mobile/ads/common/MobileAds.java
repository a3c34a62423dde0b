// Stand-in for Yandex Mobile Ads' MobileAds: initialisation reports done at once.
package com.yandex.mobile.ads.common;

import android.content.Context;

public class MobileAds {
    public static void setLocationConsent(boolean consent) {
    }

    /**
     * Completes at once, synchronously.
     */
    public static void initialize(Context context, InitializationListener listener) {
        listener.onInitializationCompleted();
    }
}
