// Stand-in for Yandex Mobile Ads' BannerAdView: an empty banner view whose load reports no ad unless a test asks for fill.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.widget.RelativeLayout;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class BannerAdView extends RelativeLayout {
    BannerAdEventListener listener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Answers at once on the caller's thread, where Yandex Mobile Ads loads asynchronously.
     */
    public void loadAd(AdRequest request) {
        if (AdRequest.fillForTest) {
            listener.onAdLoaded();
        } else {
            listener.onAdFailedToLoad(new AdRequestError());
        }
    }
}
