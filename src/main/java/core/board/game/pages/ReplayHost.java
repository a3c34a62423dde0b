/*
 * Turns a saved game into the engine view that replays it.
 */
package core.board.game.pages;

import elmelio.ui.games.SavedBoardGame;
import elmelio.ui.settings.GameEngine;

/**
 * Builds the page that replays a saved game.
 */
public interface ReplayHost {
    GameEngine createGameView(SavedBoardGame game);
}
