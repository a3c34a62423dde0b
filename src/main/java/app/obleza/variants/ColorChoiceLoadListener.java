/*
 * Color-choice callback that resumes a saved game: it records the chosen side and the host's
 * single-player mode on the saved game, then hands the game to the controller's loadGame.
 */
package app.obleza.variants;

import go.board.model.Side;
import game.ui.AppDialog;
import app.ui.games.ColorChoiceCallback;

import elmelio.checkers.shashki.obleza.R;
import elmelio.ui.games.SavedBoardGame;

public class ColorChoiceLoadListener implements ColorChoiceCallback
{
    public final OblezaGameController game;
    public final SavedBoardGame savedGame;

    public ColorChoiceLoadListener(OblezaGameController game,  SavedBoardGame savedGame)
    {
        this.game = game;
        this.savedGame = savedGame;
    }

    @Override
    public void onColorChosen(Side mySide) {
        savedGame.MyColorIsWhite = mySide == Side.WHITE;
        savedGame.IsSinglePlayer = game.host.isSinglePlayer();
        try {
            // If loading throws, the user gets the cannot-load error dialog with a cancel button
            // and the exception goes no further.
            game.loadGame(savedGame);
        }
        catch (Exception exc)
        {
            AppDialog.show(game.context, R.string.term_error_header, R.string.term_error_message_imposible_load_game, R.string.term_button_cancel);
        }
    }
}
