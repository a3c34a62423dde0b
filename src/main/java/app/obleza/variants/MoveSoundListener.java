/*
 * Callback run for a move: a capture plays one of two capture sounds, chosen by the promoted flag
 * of move.target, at volume 0.5 and removes the captured figure from the board view. Any other
 * move plays the mover's colour sound at 2.0, and errors are printed.
 */
package app.obleza.variants;

import go.board.tree.Move;
import go.board.model.MoveType;
import go.board.model.Side;
import j.util.ResultCallback;

public class MoveSoundListener implements ResultCallback
{

    public final OblezaGameController game;
    public final Move move;
    public MoveSoundListener(OblezaGameController game, Move move)
    {
        this.game = game;
        this.move = move;
    }

    @Override
    public void onResult(Object data) {
        try {
            if (move.type == MoveType.BeatMove) {
                if(move.target.promoted)
                    game.sounds.play(game.sounds.blackBeatEffect(), 0.5f);
                else
                    game.sounds.play(game.sounds.whiteBeatEffect(), 0.5f);
                game.boardView.removeFigure(move.captured.x, move.captured.y, true);
            } else {
                int soundId = move.color == Side.WHITE
                        ? game.sounds.whiteMoveEffect()
                        : game.sounds.blackMoveEffect();
                game.sounds.play(soundId, 2.0f);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
