/*
 * Receives the saved game picked in the load list, after the list dialog has closed.
 */
package elmelio.ui.settings;

import elmelio.ui.games.SavedBoardGame;

public interface SavedGameListener {
    void onGameLoaded(SavedBoardGame savedGame);
}
