/*
 * An online game with one more field, statsTracker, which refers to this same object.
 */
package app.game.ui.stats;

import app.game.ui.GameActivity;
import app.game.ui.online.OnlineGame;
import elmelio.ui.settings.GameBase;

public abstract class StatsPlayController extends OnlineGame {
    public final OnlineGame statsTracker = this;

    public StatsPlayController(GameActivity activity, GameBase settings) {
        super(activity, settings);
    }
}
