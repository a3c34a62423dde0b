/*
 * Scores boards for the search from piece counts, an endgame database lookup when four or fewer
 * pieces remain, and otherwise a rules-based evaluation of each side. scoreMove stores the board
 * in a field that countStats, the database branch and updateStats all read, so it must run first.
 * The result is negated and carries a little random noise.
 */
package search;

import go.board.model.Side;
import go.board.tree.Board;
import go.board.tree.EndgameDatabase;
import go.board.tree.Position;
import go.board.tree.Scorer;
import go.board.tree.Square;
import go.board.tree.Stats;

import java.util.Random;

public class EndgameEvaluator implements Scorer
{
    public static Random random = new Random();

    public Stats whiteStats;
    public Stats blackStats;
    public Board board;

    static {
        int[][] pieceSquares = {
                {0, 4, 0, 4, 0, 4, 0, 4},
                {4, 0, 3, 0, 3, 0, 3, 0},
                {0, 3, 0, 2, 0, 2, 0, 4},
                {4, 0, 2, 0, 1, 0, 3, 0},
                {0, 3, 0, 1, 0, 2, 0, 4},
                {4, 0, 2, 0, 2, 0, 3, 0},
                {0, 3, 0, 3, 0, 3, 0, 4},
                {4, 0, 4, 0, 4, 0, 4, 0},
        };
    }

    public final Stats countStats(Side side)
    {
        Stats stats = new Stats();

        for(Square sq: board.squares)
        {
            if ((sq.piece != null) && (sq.piece.color == side))
            {
                stats.pieces++;

                if (sq.piece.promoted) {
                    stats.kings++;
                }
            }
        }

        return stats;
    }

    @Override
    public int scoreMove(Board board, Side side, Side nextSide, int nodeLevel)
    {
        this.board = board;
        this.whiteStats = countStats(Side.WHITE);
        this.blackStats = countStats(Side.BLACK);

        return -evaluateDiff((side == Side.BLACK) ? blackStats : whiteStats, (side == Side.BLACK) ? whiteStats : blackStats, side, nextSide, nodeLevel);
    }

    public final int evaluateDiff(Stats mySide, Stats opSide, Side side, Side nextSide, int nodeLevel)
    {
        if(mySide.pieces > 0 && opSide.pieces == 0) // second side loss
        {
            return 100000 - nodeLevel - 1;
        }
        else
        if(mySide.pieces == 0 && opSide.pieces > 0) // first side loss
        {
            return nodeLevel - 100000 + 1;
        }
        else
        if(mySide.pieces + opSide.pieces <= 4)
        {
            int score;
            // The cast requires the board given to scoreMove to be a Position, which supplies the
            // per-side codes used as database keys.
            Position p = (Position) board;
            EndgameDatabase db = EndgameDatabase.getInstance();

            // Few pieces left: look the position up in the endgame database
            if (nextSide == Side.WHITE)
            {
                score = db.getScore(p.getWhiteCode());
            } else {
                score = db.getScore(p.getBlackCode());
            }

            // A database score of 0, or any value other than plus or minus 10000, falls through to
            // the evaluation below.
            if (score != 0) {
                // A bound is kept only when it matches the side to move. It shrinks by
                // mySide.pieces, so 3 pieces at level 1 give 100000 - 1 - 1 - 3 = 99995.
                if (score == 10000) {
                    return side != nextSide ? 100000 - nodeLevel - 1 - mySide.pieces : nodeLevel - 100000 + 1 + mySide.pieces;
                } else if (score == -10000) {
                    return side == nextSide ? 100000 - nodeLevel - 1 - mySide.pieces : nodeLevel - 100000 + 1 + mySide.pieces;
                }
            }
        }

        updateStats(mySide, side);
        updateStats(opSide, side.opposite());

        boolean myMove = (side == nextSide);
        return evaluateSide(mySide, myMove) - evaluateSide(opSide, !myMove);
    }

    public int evaluateSide(Stats stats, boolean myMove)
    {
        // A lower evaluation scores higher, at 100 per unit. The side to move loses 50 more, and 0
        // to 3 of noise is added.
        int score = -stats.evaluation * 100;
        score -= (myMove) ? 50 : 0;
        score += random.nextInt(4);
        return score;
    }

    public final void updateStats(Stats stats, Side side)
    {
        // If the checker throws, the exception is dropped and evaluation keeps its earlier value.
        try {
            stats.evaluation = new GameStateChecker(board).evaluate(side);
        }
        catch(Exception ex) {
        }
    }
}
