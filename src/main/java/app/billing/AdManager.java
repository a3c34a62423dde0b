/*
 * Manages AdMob ads through a shared instance. loadBanner adds an adaptive banner below a given
 * view and falls back through up to two more ad units on no-fill. loadInterstitial and
 * showInterstitial keep at most one loaded interstitial and show it only when ads are allowed and
 * enough time has passed, as judged by the shared settings object adGate. InterstitialCallback
 * clears the held ad after it closes and calls loadInterstitial again with the remembered unit
 * ids.
 */
package app.billing;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import j.util.AppSettings;
import j.util.ResultCallback;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdManager {

    public static AdManager instance;
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }

        // Make sure the settings reference is set
        if (instance.adGate == null) {
            instance.adGate = AppSettings.instance;
        }

        return instance;
    }

    public Activity activity = null;
    public AppSettings adGate;
    public boolean bannerLoaded = false;
    /**
     * previousBanner is set only when a no-fill falls through to a fallback unit, so the earlier
     * AdView can be hidden once the replacement loads.
     */
    public AdView previousBanner = null;
    public AdView currentBanner = null;
    public ResultCallback loadFailedListener = null;
    public ResultCallback loadedListener = null;

    public long longDelay = 2 * 240;
    /**
     * shortDelay (180) is multiplied by 1000 in showInterstitial, giving 180000 for the
     * launch-delay check.
     */
    public long shortDelay = 60 * 3;

    public InterstitialAd interstitialAd = null;
    public ResultCallback closeListener = null;
    public boolean loadFailed = false;
    /**
     * Holds the first call's units, which are reused when a dismissed interstitial is reloaded.
     */
    public String adUnitId = null;
    public String fallbackUnitId = null;

    public AdManager() {
      new AtomicBoolean(false);
      adGate = AppSettings.instance;
    }
    
    public boolean canShowAds() {
        return (!adGate.isUnlocked());
    }
    
	/**
	 * Returns true once a request has been started, not when an ad has loaded; the outcome arrives
	 * through the listener. activity must already be set, since the display metrics are read from
	 * it.
	 */
	public boolean loadBanner(final View view, final String bannerId, final String fallback1, final String fallback2) {
        if (bannerId == null) {
            return false;
        }

        if (view == null) {
            return false;
        }

        if (!canShowAds()) {
            return false;
        }

        final AdView ad = new AdView(view.getContext());

		Display display = this.activity.getWindowManager().getDefaultDisplay();

		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

        // Converts the screen width from pixels to dp for the adaptive size, e.g. 1080 px at
        // density 2.625 gives 411.
        int adWidth = (int)(outMetrics.widthPixels/outMetrics.density);

        final AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.activity, adWidth);

		ad.setAdSize(adSize);
		ad.setAdUnitId(bannerId);

		// The given view's parent must be a RelativeLayout or the cast throws; the banner is
		// placed directly below that view.
		RelativeLayout parentLayout = (RelativeLayout)view.getParent();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		layoutParams.addRule(RelativeLayout.BELOW, view.getId()); 

		int densityDpi = this.activity.getResources().getDisplayMetrics().densityDpi;

		// Ten dp expressed in pixels: densityDpi 480 gives 480 / 160 * 10 = 30.
		int topMargin = (int) (densityDpi / 160.0F * 10);
		layoutParams.setMargins(0,topMargin,0,0);

		parentLayout.addView(ad, layoutParams);

        // Each call adds a new AdView to the layout and makes it the current banner, so the
        // earlier one stays in the hierarchy unless it is hidden later.
        currentBanner = ad;

        try {
            final AdRequest request = new AdRequest.Builder().build();

            ad.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                    adGate.recordAdClick();
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdImpression() {
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    // Code to be executed when an ad request fails.
                    // 3 means no fill: try the next banner unit
                    if (error.getCode() == 3) {
                        // Fallbacks shift left on each retry, so a primary with two fallbacks
                        // makes at most three requests: (primary, f1, f2), then (f1, f2, null),
                        // then (f2, null, null).
                        if (fallback1 != null) {
                            previousBanner = currentBanner;
                            loadBanner(view, fallback1, fallback2, null);
                            return;
                        }
                    }

                    // Reached for any error other than no-fill, and for a no-fill once no fallback
                    // remains.
                    if (loadFailedListener != null) {
                        loadFailedListener.onResult(AdManager.this);
                    }
                }

                @Override
                public void onAdLoaded() {
                	// Code to be executed when an ad finishes loading.
                    if (!canShowAds()) {
                        if (currentBanner != null) {
                            currentBanner.setVisibility(View.GONE);
                        }
                    }
                    else {
                        if (previousBanner != null) {
                            previousBanner.setVisibility(View.GONE);
                        }

                        if (currentBanner != null) {
                            currentBanner.setVisibility(View.VISIBLE);
                        }

                        if (loadedListener != null) {
                            loadedListener.onResult(AdManager.this);
                        }
                    }
                }
              });

            // Start loading the ad in the background.
            ad.loadAd(request);

            return true;
        }
        catch (Exception exc) {
            return false;
        }
	}
	
    /**
     * Requests one interstitial. It returns without a request when ads are unlocked, the id is
     * null or empty, or an ad is already held, and any exception is swallowed.
     */
    public void loadInterstitial(final Activity activity, final String interstitialId, final String fallback) {
        try {
            this.activity = activity;

            if (!canShowAds()) {
                return;
            }

            if (interstitialId == null || interstitialId.length() == 0) {
                return;
            }

            // Keeps at most one loaded ad; InterstitialCallback sets interstitialAd to null before
            // reloading, so this guard lets the next request through.
            if (interstitialAd != null) {
                return;
            }

            if (adUnitId == null) {
                // Remember the primary unit and its fallback only on the first call,
                // so loading a fallback does not overwrite them
                adUnitId = interstitialId;
                fallbackUnitId = fallback;
            }

            final AdRequest adRequest = new AdRequest.Builder().build();
            loadFailed = false;

            InterstitialAd.load(activity, interstitialId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd loadedAd) {
                    interstitialAd = loadedAd;

                    if (interstitialAd != null) {
                        interstitialAd.setFullScreenContentCallback(new InterstitialCallback(AdManager.this));
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    interstitialAd = null;

                    // 3 means no fill: try the fallback unit
                    if (error.getCode() == 3) {
                        if (fallback != null) {
                            // The fallback is requested with no further fallback, so the chain
                            // ends after one retry; adUnitId stays the primary because it is
                            // already set.
                            AdManager.this.loadInterstitial(activity, fallback, null);
                            return;
                        }
                    }

                    loadFailed = true;
                }
            });
        }
        catch (Exception exc) {
            // Loading errors are ignored
        }
    }

    /**
     * timeSinceLastShown is multiplied by 1000 before it is compared with
     * adGate.timeSinceFullAd(), so passing 120 requires 120000 on that clock since the last full
     * ad. With checkClick, an ad click recorded today or an ad-free state also blocks the show.
     * Returns true only when show was called.
     */
    public final boolean showInterstitial(long timeSinceLastShown, boolean checkClick, ResultCallback whenClosed) {
        if (!canShowAds()) {
            return false;
        }

        if (interstitialAd == null) {
            return false;
        }

        if (checkClick) {
            if (adGate.isAdClickToday()) {
                return false;
            }

            if (adGate.isAdFree()) {
                return false;
            }
        }

        if (adUnitId == null) {
            return false;
        }

        if (adGate.timeSinceFullAd() < timeSinceLastShown * 1000) {
            return false;
        }

        if (!AppSettings.isPastLaunchDelay(activity, shortDelay * 1000L)) {
            return false;
        }

          // The close listener is stored before show so InterstitialCallback can call and clear it
          // on a dismissal or a failed show.
          closeListener = whenClosed;
          interstitialAd.show(activity);

          return true;
    }
}
