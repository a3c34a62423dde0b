/*
 * Starts a game once the side, the mode and who moves first are known.
 */
package app.ui.games;

import go.board.model.Side;

/**
 * Loads a game once the player has picked a side.
 */
public interface GameLoadCallback {
    void loadGameWithColor(Side myColor, boolean isSinglePlayer, boolean firstMoveByMe);
}
