/*
 * Reacts to Yandex banner events. When a Yandex banner loads, the AdMob banner held by AdManager
 * is hidden. A click is recorded in the shared settings and, when allowed, later hides the Yandex
 * banner view kept by YandexAdManager.
 */
package app.ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import app.billing.AdManager;

import j.util.PeriodicTimer;
import j.util.ResultCallback;

public class BannerEventListener implements BannerAdEventListener {

	public final YandexAdManager manager;
	/**
	 * When true, a click schedules the banner to be hidden; when false, the banner stays after a
	 * click.
	 */
	public final boolean allowCloseAfterClick;
	public final Activity activity;
	public BannerEventListener(YandexAdManager manager, boolean allowCloseAfterClick, Activity activity) {
		this.manager = manager;
		this.allowCloseAfterClick = allowCloseAfterClick;
		this.activity = activity;
	}

	@Override
	public void onAdLoaded() {
        AdView ad = AdManager.getInstance().currentBanner;

        if (ad != null) {
            // hide the AdMob banner
            ad.setVisibility(View.GONE);
        }
	}

	@Override
	public void onAdFailedToLoad(AdRequestError adRequestError) {
	}

	@Override
	public void onAdClicked() {
        this.manager.adGate.recordAdClick();

        if (this.allowCloseAfterClick) {
            // Hide the banner 30 seconds after the click
            PeriodicTimer.start(activity, 30000L, new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    // manager.bannerView is read when the timer fires, not at the moment of the
                    // click, so a view set or cleared in between is the one that counts.
                    if (manager.bannerView != null) {
                        manager.bannerView.setVisibility(View.GONE);
                    }
                }
            });
        }
	}

	@Override
	public void onLeftApplication() {
	}

	@Override
	public void onReturnedToApplication() {
	}

	@Override
	public void onImpression(ImpressionData impressionData) {
	}
}
