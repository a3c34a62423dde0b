/*
 * Reacts to full-screen events of the loaded AdMob interstitial. A failed show or a dismissal
 * clears the manager's ad and calls and then clears the pending close listener. A dismissal also
 * starts the next load, and a shown ad records the time in the settings.
 */
package app.billing;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialCallback extends FullScreenContentCallback {

	public final AdManager adManager;

	public InterstitialCallback(AdManager manager) {
		this.adManager = manager;
	}

	@Override
	public void onAdFailedToShowFullScreenContent(AdError adError) {
		this.adManager.interstitialAd = null;

		if (this.adManager.closeListener != null) {
			this.adManager.closeListener.onResult(null);
			this.adManager.closeListener = null;
		}
	}

	@Override
	public void onAdDismissedFullScreenContent() {
		// Must be cleared before loadInterstitial is called, whose guard returns early while an ad
		// is still held.
		this.adManager.interstitialAd = null;

		// Load the next interstitial
		this.adManager.loadInterstitial(this.adManager.activity, this.adManager.adUnitId, this.adManager.fallbackUnitId);

		if (this.adManager.closeListener != null) {
			this.adManager.closeListener.onResult(null);
			this.adManager.closeListener = null;
		}

	}

	@Override
	public void onAdClicked() {
	}

	@Override
	public void onAdImpression() {
	}

	@Override
	public void onAdShowedFullScreenContent() {
		// Remember when the full screen ad was shown
		this.adManager.adGate.markFullAdShown();
	}
}
