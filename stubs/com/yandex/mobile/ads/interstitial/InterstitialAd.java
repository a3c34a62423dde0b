// Stand-in for Yandex Mobile Ads' InterstitialAd: loads report no ad unless a test asks for fill; show() reports shown, then dismissed.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class InterstitialAd {
    InterstitialAdEventListener listener;
    boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    /** The code loads before it sets a listener, so the outcome is reported only to a listener already set. */
    public void loadAd(AdRequest request) {
        loaded = AdRequest.fillForTest;
        if (listener == null) {
            return;
        }
        if (loaded) {
            listener.onAdLoaded();
        } else {
            listener.onAdFailedToLoad(new AdRequestError());
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Reports shown then dismissed at once with nothing on screen, where the SDK waits for the
     * user.
     */
    public void show() {
        listener.onAdShown();
        listener.onAdDismissed();
    }
}
