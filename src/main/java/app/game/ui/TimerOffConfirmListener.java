/*
 * Calls turnOffTimer on click, which stops the local countdown and tells the opponent to stop
 * theirs.
 */
package app.game.ui;

import android.view.View;

/** Turns the move timer off once the player has confirmed it. */
public class TimerOffConfirmListener implements View.OnClickListener {
    public final BoardOptions game;

    public TimerOffConfirmListener(BoardOptions game) {
        this.game = game;
    }

    @Override
    public void onClick(View v) {
        game.turnOffTimer();
    }
}
