/*
 * Handles Yandex interstitial events. A dismissal asks YandexAdManager to load the next
 * interstitial before notifying the caller's close listener. A click is recorded in the settings
 * and can schedule hiding of the manager's banner view.
 */
package app.ads;

import android.app.Activity;
import android.view.View;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import j.util.PeriodicTimer;
import j.util.ResultCallback;

public class InterstitialEventListener implements InterstitialAdEventListener {

	public final YandexAdManager manager;
	public final ResultCallback closeListener;
	public final boolean allowCloseAfterClick;
	public final Activity activity;

	public InterstitialEventListener(YandexAdManager yandexAdManager, ResultCallback closeListener, boolean allowCloseAfterClick, Activity activity) {
		this.manager = yandexAdManager;
		this.closeListener = closeListener;
		this.allowCloseAfterClick = allowCloseAfterClick;
		this.activity = activity;
	}

	@Override
	public void onAdLoaded() {
	}

	@Override
	public void onAdFailedToLoad(AdRequestError adRequestError) {
	}

	@Override
	public void onAdShown() {
	}

	// Called when ad is dismissed.
	@Override
	public void onAdDismissed() {
		// The ad unit argument is ignored whenever the interstitial already exists, because
		// loadInterstitial sets the unit only when it creates the ad; the reload uses the activity
		// last stored on the manager.
		manager.loadInterstitial(manager.activity, "");

		// The close callback may be null, in which case a dismissal only triggers the reload.
		if (closeListener != null) {
			closeListener.onResult(null);
		}
	}

	@Override
	public void onAdClicked() {
		manager.adGate.recordAdClick();

		if (this.allowCloseAfterClick) {
			// Hide the banner 30 seconds after the click
			PeriodicTimer.start(activity, 30000L, new ResultCallback() {
				@Override
				public void onResult(Object result) {
					// The view is looked up on the manager when the timer fires, so a banner
					// replaced after the click is the one hidden.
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
