/*
 * Lazily creates one shared interstitial session, attaches an AdSessionListener to it and requests
 * ads unless the settings report ads unlocked; the listener calls init again after each dismissal.
 */
package app.ads;

import android.content.Context;
import android.widget.FrameLayout;

import j.util.AppSettings;
import j.util.ResultCallback;

public class AdSessionManager {
	public static AdSessionManager instance;
	public static AdSessionManager getInstance() {
		if (instance == null) {
			instance = new AdSessionManager();
		}

		return instance;
	}

	public com.my.target.ads.InterstitialAd adSession;
	public g.c.a.g1.d adLoader = null;
	public Context context = null;
	public boolean loaded = false;
	public boolean failed = false;
	public int adSlot = 0;
	public ResultCallback dismissListener = null;
	public FrameLayout container = null;
	public AppSettings adGate = AppSettings.instance;

	public void init(Context context, int adSlot) {
		this.context = context;
		this.adSlot = adSlot;

		// Context and slot are saved before this early return, so the listener's reload after a
		// dismissal reuses them.
		if (this.adGate.isUnlocked()) {
			return;
		}

		// The session is built only once, so later calls with a different adSlot keep the first
		// slot's session.
		if (this.adSession == null) {
			this.adSession = new com.my.target.ads.InterstitialAd(adSlot, context);

			if (this.adSession != null) {
				this.adSession.setListener(new AdSessionListener(this));
			}
		}
		
		this.failed = false;
		this.adSession.load();
	}
}
