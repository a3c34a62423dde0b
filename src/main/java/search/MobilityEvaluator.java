/*
 * Scores boards for the search from piece and king counts plus a GameStateChecker evaluation per
 * side, which alone sets the non-terminal score. scoreMove refreshes both Stats fields, then
 * returns the negated difference seen from the given side.
 */
package search;

import go.board.model.Side;
import go.board.tree.Board;
import go.board.tree.Scorer;
import go.board.tree.Square;
import go.board.tree.Stats;

import java.util.Random;

public class MobilityEvaluator implements Scorer
{
    public static Random random = new Random();

    public Stats whiteStats;
    public Stats blackStats;

    public MobilityEvaluator() {
    }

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

    public Stats countStats(Board board, Side side)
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

        // If the checker throws, evaluation keeps whatever value a new Stats starts with.
        try {
            stats.evaluation = new GameStateChecker(board).evaluate(side);
        }
        catch(Exception ex)
        {
        }

        return stats;
    }

    @Override
    public int scoreMove(Board board, Side side, Side nextSide, int nodeLevel)
    {
        this.whiteStats = countStats(board, Side.WHITE);
        this.blackStats = countStats(board, Side.BLACK);

        return -evaluateDiff((side == Side.BLACK) ? blackStats : whiteStats, (side == Side.BLACK) ? whiteStats : blackStats, nodeLevel);
    }

    public final int evaluateDiff(Stats firstSide, Stats secondSide, int nodeLevel)
    {
        // When only one side has pieces, the result is a fixed bound: at node level 2 it is 99997
        // for firstSide, or -99997 against it.
        if(firstSide.pieces > 0 && secondSide.pieces == 0) // second side loss
        {
            return 100000 - nodeLevel - 1;
        }
        else
        if(firstSide.pieces == 0 && secondSide.pieces > 0) // first side loss
        {
            return nodeLevel - 100000 + 1;
        }

        // Lower evaluations score higher. With firstSide at 2 and secondSide at 5, the result is
        // -200 - (-500) = 300, plus net noise from -3 to 3.
        int score = -firstSide.evaluation * 100 + random.nextInt(4);
        score -= (-secondSide.evaluation * 100 + random.nextInt(4));
        return score;
    }
}
