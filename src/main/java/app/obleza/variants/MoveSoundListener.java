package app.obleza.variants;

import go.board.tree.Move;
import app.game.model.MoveType;
import app.game.model.Side;
import j.util.ResultCallback;

public class MoveSoundListener implements ResultCallback
{

    public final OblezaGame game;
    public final Move move;
    public MoveSoundListener(OblezaGame game, Move move)
    {
        this.game = game;
        this.move = move;
    }

    @Override
    public void onResult(Object data) {
        try {
            // A capture plays a quieter sound (0.5) chosen by whether the captured stone was a
            // king. A plain move plays a side-specific sound at 2.0.
            if (move.type == MoveType.BeatMove) {
                if(move.capturedStone.king)
                    game.sounds.play(game.sounds.kingBeatSound(), 0.5f);
                else
                    game.sounds.play(game.sounds.beatSound(), 0.5f);
                // Only the view loses the captured figure here; the model is not touched.
                game.boardView.removeFigure(move.capturedAt.x, move.capturedAt.y, true);
            } else {
                int soundId = move.side == Side.WHITE
                        ? game.sounds.whiteMoveSound()
                        : game.sounds.blackMoveSound();
                game.sounds.play(soundId, 2.0f);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
