/*
 * Extends the board-and-host holder with the running game and a single-player flag that starts
 * true; the turn methods come from TurnController.
 */
package elmelio.ui.board;

import app.ui.base.BoardGame;
import elmelio.ui.settings.TurnController;

/**
 * Holds the running game session and whether the computer plays one side.
 */
public abstract class BoardGameController extends BoardGame implements TurnController {
    public go.board.game.BoardGame game;
    public boolean singlePlayer = true;
}
