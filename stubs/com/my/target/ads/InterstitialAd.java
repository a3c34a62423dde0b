// Stand-in for myTarget's InterstitialAd: load() reports no ad unless a test asks for fill; show() reports shown, then dismissed.
package com.my.target.ads;

import android.content.Context;

public class InterstitialAd {
    /** Test hook: when true, load() reports loaded instead of no ad. */
    public static boolean fillForTest;

    public interface InterstitialAdListener {
        void onClick(InterstitialAd ad);

        void onLoad(InterstitialAd ad);

        void onNoAd(String reason, InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);

        void onDisplay(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);
    }

    private InterstitialAdListener listener;

    public InterstitialAd(int slotId, Context context) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (fillForTest) {
            listener.onLoad(this);
        } else {
            listener.onNoAd("no ad", this);
        }
    }

    /**
     * Reports display then dismissal at once, showing nothing; myTarget waits until the user
     * closes the ad.
     */
    public void show() {
        listener.onDisplay(this);
        listener.onDismiss(this);
    }
}
