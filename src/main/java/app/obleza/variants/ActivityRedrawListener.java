/*
 * Callback that, on any result, requests a new layout of the activity's board view and hides the
 * ad banners when the app is ad-free, printing any exception instead of passing it on.
 */
package app.obleza.variants;

import j.util.ResultCallback;

import elmelio.checkers.shashki.obleza.OblezaAppActivity;

public class ActivityRedrawListener implements ResultCallback
{
    public final OblezaAppActivity activity;

    public ActivityRedrawListener(OblezaAppActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        try {
            activity.boardView.requestLayout();
            if(activity.isAdFree())
                activity.hideAdBanners();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
