/*
 * Lists what the puzzle screen needs from a puzzle: its title, an interstitial followed by a
 * callback, a reset, and attaching its layouts.
 */
package core.board.game.pages;

import android.content.Context;
import android.view.View;

import j.util.ResultCallback;

/**
 * What the puzzle screen asks of the puzzle it shows.
 */
public interface PuzzleController {
    String getTitle();

    void showInterstitialThen(Context context, ResultCallback callback);

    void resetPuzzle();

    void attachLayouts(Context context, View puzzlesLayout, View boardContainer);
}
