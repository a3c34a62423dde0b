// Stand-in for Google Mobile Ads' AdView: an empty banner view whose load reports no fill (code 3) unless a test asks for fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Answers at once on the caller's thread, unlike the SDK, which loads asynchronously.
     */
    public void loadAd(AdRequest request) {
        if (AdRequest.fillForTest) {
            listener.onAdLoaded();
        } else {
            listener.onAdFailedToLoad(new LoadAdError(3));
        }
    }
}
