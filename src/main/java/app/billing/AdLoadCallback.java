/*
 * Runs when the Google Mobile Ads SDK finishes initializing. It sets the owning AdManager's
 * bannerLoaded flag and records the load in the app settings for the stored activity, ignoring the
 * per-adapter status it is given.
 */
package app.billing;

import android.app.Activity;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import j.util.AppSettings;

public class AdLoadCallback implements OnInitializationCompleteListener {

	public final AdManager owner;
    public final Activity activity;
    
	public AdLoadCallback(AdManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }
    
    @Override
    public void onInitializationComplete(InitializationStatus status) {
        owner.bannerLoaded = true;
        AppSettings.markAdLoaded(activity);
    }
}
