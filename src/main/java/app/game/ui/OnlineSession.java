/*
 * Holds one static callback that BoardOptions.finish calls with null after each finished game.
 */
package app.game.ui;

import j.util.ResultCallback;

public class OnlineSession {
    /** Runs after each finished online game (the main screen shows an interstitial through it). */
    public static ResultCallback interstitialCallback;
}
