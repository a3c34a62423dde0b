/*
 * Scores boards for the search from each side's piece count, king count and a square-table bonus
 * for men, with small random noise. scoreMove refills both Stats fields on every call and returns
 * the negated difference seen from the given side. A side with no pieces gets a fixed win or loss
 * bound near 100000, moved toward zero by the node level.
 */
package search;

import go.board.model.Side;
import go.board.tree.Board;
import go.board.tree.Scorer;
import go.board.tree.Square;
import go.board.tree.Stats;

import java.util.Random;

public class AdjustedTableEvaluator implements Scorer
{
    public static Random random = new Random();

    public Stats whiteStats;
    public Stats blackStats;

    public AdjustedTableEvaluator() {
    }

    /**
     * Read by row, then column, for white men. Black men read it mirrored on both axes, so a black
     * man at row 0, col 1 reads [7][6] = 4.
     */
    public static int[][] pieceSquares = {
            {0, 4, 0, 4, 0, 4, 0, 4},
            {5, 0, 3, 0, 3, 0, 3, 0},
            {0, 3, 0, 2, 0, 2, 0, 5},
            {4, 0, 2, 0, 1, 0, 3, 0},
            {0, 3, 0, 1, 0, 2, 0, 4},
            {4, 0, 2, 0, 2, 0, 3, 0},
            {0, 3, 0, 3, 0, 3, 0, 4},
            {4, 0, 4, 0, 4, 0, 4, 0},
    };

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
                else {
                    if (side == Side.WHITE) {
                        stats.score += pieceSquares[sq.pos.row][sq.pos.col];
                    }
                    else {
                        stats.score += pieceSquares[7 - sq.pos.row][7 - sq.pos.col];
                    }
                }
            }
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

    public int evaluateSide(Stats stats)
    {
        // Holding any king costs a side 1750 once. For example, 5 pieces including one king with a
        // table sum of 12 give 5000 - 1750 + 120 = 3370, plus noise of 0 to 7.
        int score = stats.kings > 0 ? stats.pieces * 1000 - 1750 : stats.pieces * 1000;
        score += stats.score * 10;
        score += random.nextInt(8);
        return score;
    }

    public final int evaluateDiff(Stats firstSide, Stats secondSide, int nodeLevel)
    {
        if(firstSide.pieces > 0 && secondSide.pieces == 0) // second side loss
        {
            // At node level 2 this is 99997; the loss branch below gives -99997.
            return 100000 - nodeLevel - 1;
        }
        else
        if(firstSide.pieces == 0 && secondSide.pieces > 0) // first side loss
        {
            return nodeLevel - 100000 + 1;
        }

        return evaluateSide(firstSide) - evaluateSide(secondSide);
    }
}
