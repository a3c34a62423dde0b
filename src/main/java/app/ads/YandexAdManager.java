/*
 * Holds one shared Yandex interstitial and a banner view reference, and requests interstitial ads
 * unless the shared settings report ads unlocked. The event listeners call back into it to reload
 * after a dismissal.
 */
package app.ads;

import android.app.Activity;

import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.interstitial.InterstitialAd;

import j.util.AdSettings;
import j.util.AppSettings;

public class YandexAdManager {

	// Instance
	public static YandexAdManager instance;
	public static YandexAdManager getInstance() {
		if (instance == null) {
			instance = new YandexAdManager();
		}

		// Make sure the settings reference is set
		if (instance.adGate == null) {
			instance.adGate = AppSettings.instance;
		}

		return instance;
	}
	
	public InterstitialAd interstitialAd;
	public BannerAdView bannerView = null;
	public AdSettings lastLoadTime = AdSettings.create();
	public Activity activity = null;
	public AppSettings adGate = AppSettings.instance;
	
	public void loadInterstitial(final Activity activity, final String adUnitId) {
		this.activity = activity;

		// The interstitial and its ad unit are fixed by the first call; later calls only reuse
		// them, so a different adUnitId has no effect.
		if (interstitialAd == null) {
			interstitialAd = new InterstitialAd(activity);
			interstitialAd.setAdUnitId(adUnitId);
		}

		// Disable full screen ads if ads are disabled.
		if (adGate.isUnlocked()) {
			return;
		}
			
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}
}
