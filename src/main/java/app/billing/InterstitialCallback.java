package app.billing;

import g.b.b.e.a.j_2;

/**
 * Clears the manager's interstitial so a new one can load, then calls and clears the one-shot
 * close listener.
 */
public class InterstitialCallback extends j_2 {

	public final AdManager adManager;

	public InterstitialCallback(AdManager manager) {
		this.adManager = manager;
	}

	@Override
	public void a(g.b.b.e.a.a adError) {
		this.adManager.interstitialAd = null;

		if (this.adManager.closeListener != null) {
			this.adManager.closeListener.onResult(null);
			this.adManager.closeListener = null;
		}
	}

	@Override
	public void b() {
		this.adManager.interstitialAd = null;

		// Load the next interstitial
		this.adManager.loadInterstitial(this.adManager.activity, this.adManager.adUnitId, this.adManager.fallbackUnitId);

		// The reload is requested before the listener runs, using the units saved on the first
		// load.
		if (this.adManager.closeListener != null) {
			this.adManager.closeListener.onResult(null);
			this.adManager.closeListener = null;
		}

	}

	@Override
	public void a() {
	}

	@Override
	public void c() {
	}

	@Override
	public void d() {
		// Remember when the full screen ad was shown
		this.adManager.adGate.markFullAdShown();
	}
}
