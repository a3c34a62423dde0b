/*
 * Receives interstitial session callbacks and writes the outcome into the owning AdSessionManager.
 * A load and a no-ad result set the loaded and failed flags to opposite values, and a display
 * records the full-ad time. A dismissal clears loaded, reloads through init and then notifies the
 * dismiss listener.
 */
package app.ads;

import com.my.target.ads.InterstitialAd;

import j.util.ResultCallback;

/**
 * Mirrors session events into the manager's loaded and failed flags.
 */
public class AdSessionListener implements InterstitialAd.InterstitialAdListener {
	public final AdSessionManager manager;

	public AdSessionListener(AdSessionManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(InterstitialAd ad) {
	}

	@Override
	public void onLoad(InterstitialAd ad) {
		this.manager.loaded = true;
		this.manager.failed = false;
	}

	@Override
	public void onNoAd(String message, InterstitialAd ad) {
		this.manager.loaded = false;
		this.manager.failed = true;
	}

	@Override
	public void onVideoCompleted(InterstitialAd ad) {
	}

	@Override
	public void onDisplay(InterstitialAd ad) {
		this.manager.adGate.markFullAdShown();
	}

	@Override
	public void onDismiss(InterstitialAd ad) {
		this.manager.loaded = false;
		// Reuses the stored context and slot; since adSession already exists, init only requests a
		// fresh ad.
		this.manager.init(this.manager.context, this.manager.adSlot);

		ResultCallback listener = this.manager.dismissListener;

		if (listener != null) {
			listener.onResult(null);
		}
	}
}
