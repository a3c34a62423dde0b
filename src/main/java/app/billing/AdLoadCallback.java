package app.billing;

import android.app.Activity;

import j.util.AppSettings;

/**
 * Marks the owning manager's banner as loaded and records the load in app settings.
 */
public class AdLoadCallback implements g.b.b.e.a.d0.c {

	public final AdManager owner;
    public final Activity activity;
    
	public AdLoadCallback(AdManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }
    
    @Override
    public void a(g.b.b.e.a.d0.b status) {
        owner.bannerLoaded = true;
        AppSettings.markAdLoaded(activity);
    }
}
