/*
 * Callback that ignores its result data and asks OblezaAppActivity to refresh the game state of
 * the activity it was built with.
 */
package app.obleza.variants;

import j.util.ResultCallback;

import elmelio.checkers.shashki.obleza.OblezaAppActivity;

public class ActivityCallbackListener implements ResultCallback {

    public final OblezaAppActivity activity;


    public ActivityCallbackListener(OblezaAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        OblezaAppActivity.refreshGameState(activity);
    }
}
