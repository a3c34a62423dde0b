/*
 * Load callback that resumes a saved game with the user's options: loadGameWithColor writes the
 * side, single-player mode and first mover onto the saved game, then passes it to the controller's
 * loadGame.
 */
package app.obleza.variants;

import go.board.model.Side;
import game.ui.AppDialog;
import app.ui.games.GameLoadCallback;

import elmelio.checkers.shashki.obleza.R;
import elmelio.ui.games.SavedBoardGame;

public class GameLoadListener implements GameLoadCallback {

    public final OblezaGameController game;
    public final SavedBoardGame savedGame;

    public GameLoadListener(OblezaGameController game, SavedBoardGame savedGame)
    {
        this.game = game;
        this.savedGame = savedGame;
    }

    public void loadGameWithColor(Side myColor, boolean isSinglePlayer, boolean firstMoveByMe) {
        // try to load game (resume saved game)

        savedGame.MyColorIsWhite = myColor == Side.WHITE;
        savedGame.IsSinglePlayer = game.host.isSinglePlayer();

        savedGame.BeginWhites  = firstMoveByMe;
        // A failed load shows the cannot-load error dialog and the exception is not rethrown.
        try {
            game.loadGame(savedGame);
        } catch (Exception exc) {
            AppDialog.show(game.context, R.string.term_error_header, R.string.term_error_message_imposible_load_game, R.string.term_button_cancel);
        }
    }

}
