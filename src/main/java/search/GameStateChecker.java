/*
 * Checkers rules that judge a game from the side's move list and its tree node: having no moves
 * ends the game, an available capture keeps it going, and a third repetition draws.
 */
package search;

import go.board.model.MoveType;
import go.board.model.Outcome;
import go.board.model.Side;
import go.board.tree.Board;
import go.board.tree.GameTree;
import go.board.tree.Move;
import app.checkers.ai.CheckersRules;

import java.util.List;

public class GameStateChecker extends CheckersRules
{
    public GameStateChecker(Board state) throws Exception {
        super(state);
    }

    @Override
    public Outcome gameOutcome(List<Move> myMoves, Side side, GameTree node) {
        if (myMoves.size() == 0) {
            if (side == Side.BLACK) //if my side doesn't have moves
                return Outcome.BlacksWin;
            if (side == Side.WHITE)
                return Outcome.WhitesWin;
        }
        // A pending capture returns before the repetition check, so board.repetitions is not
        // updated in that case.
        if (myMoves.get(0).type == MoveType.BeatMove) {
            return Outcome.Undefined;
        }
        // three repetitions end the game in a draw
        if ((board.repetitions = node.repetitionCount()) >= 3)
        {
            return Outcome.Draw;
        }

        return Outcome.Undefined;
    }
}
