/*
 * Adds a self-reference named stats and a reset that calls updateStats for the current player with
 * true.
 */
package app.game.ui.online;

import app.game.ui.BoardOptions;
import app.game.ui.GameActivity;
import elmelio.ui.settings.GameBase;

/** An online game whose player's stats can be reset. */
public abstract class OnlineGame extends BoardOptions {
    public final OnlineGame stats = this;

    public OnlineGame(GameActivity activity, GameBase settings) {
        super(activity, settings);
    }

    public void reset() {
        updateStats(player, true);
    }
}
