/*
 * Scores boards for the search from piece counts plus a square-table bonus for men, with small
 * random noise, and returns the negated difference seen from the given side. scoreMove recomputes
 * both Stats fields on every call. A side with no pieces gets a fixed win or loss bound, moved
 * toward zero by the node level.
 */
package search;

import go.board.model.Side;
import go.board.tree.Board;
import go.board.tree.Scorer;
import go.board.tree.Square;
import go.board.tree.Stats;

import java.util.Random;

public class TableEvaluator implements Scorer
{
    public static Random random = new Random();

    public Stats whiteStats;
    public Stats blackStats;

    public TableEvaluator() {
    }

    /**
     * Read by row and column as white sees the board. Black men read [7 - row][7 - col], so a
     * black man at row 2, col 3 reads [5][4] = 2.
     */
    public static int[][] pieceSquares = {
            {0, 4, 0, 4, 0, 4, 0, 4},
            {4, 0, 3, 0, 3, 0, 3, 0},
            {0, 3, 0, 2, 0, 2, 0, 4},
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
        // Each piece, king or man, is worth 1000, and each table point is worth 10. For example, 4
        // pieces with a table sum of 9 give 4090 plus noise of 0 to 7.
        int score = stats.pieces * 1000;
        score += stats.score * 10;
        score += random.nextInt(8);
        return score;
    }

    public final int evaluateDiff(Stats firstSide, Stats secondSide, int nodeLevel)
    {
        if(firstSide.pieces > 0 && secondSide.pieces == 0) // second side loss
        {
            return 100000 - nodeLevel - 1;
        }
        else
        if(firstSide.pieces == 0 && secondSide.pieces > 0) // first side loss
        {
            // At node level 1 a loss for firstSide is -99998, and the win branch above gives
            // 99998.
            return nodeLevel - 100000 + 1;
        }

        return evaluateSide(firstSide) - evaluateSide(secondSide);
    }
}
