/*
 * Picks a move for the AI player. It applies each root move, then runs an alpha-beta search over
 * the replies using the player's shared rules engine. Every makeMove is paired with an undoMove
 * before any return, so the engine's board is back at the root after each branch. Leaves are
 * always scored from this.side's view, and the remaining depth can be lowered at the root by a
 * budget check.
 */
package search;

import go.board.model.Side;
import go.board.tree.Engine;
import go.board.tree.Line;
import go.board.tree.MoveChain;
import go.board.tree.Scorer;
import go.board.tree.Tagged;
import app.checkers.ai.AiPlayer;
import go.util.Budget;

import java.util.List;

public class Searcher implements Tagged
{
    public AiPlayer brain;
    public Scorer   evaluator;
    public Engine   rules;
    public Side     side;

    /**
     * When set, this replaces the legal move list at the root.
     */
    public List<MoveChain> rootMoves             = null;
    public int             nodeLimit             = 10000;
    /**
     * search takes one level off depth only at nodes with more moves than this, so positions with
     * a single move cost no depth.
     */
    public int             extensionThreshold    = 1;

    public Searcher(AiPlayer aBrain, Scorer aEvaluator)
    {
        brain = aBrain;
        evaluator = aEvaluator;
    }

    public MoveChain findBestMove(int aDepth) throws Exception
    {
        Line         mark;
        int          visitedRootMoveCount;
        int          rootMoveCount;
        Budget       budget;
        int          rootNodeLimit;

        if(brain == null) {
            throw new Exception("Brain cannot be null.");
        }

        if(aDepth <= 0) {
            throw new Exception("Depth should be > 0");
        }

        side      = brain.engine.side;
        rules     = brain.engine.position.engine;
        mark      = new Line();

        List<MoveChain> moves = (rootMoves != null) ? rootMoves : rules.legalMoves(side);

        if(moves.size() == 0)
        {
            return mark.move != null ? mark.move : mark.reply;
        }

        rootMoveCount        = moves.size();
        rootNodeLimit        = nodeLimit;
        budget               = new Budget();

        budget.start(0);
        mark                  = new Line(null, Integer.MIN_VALUE);

        Line betaMark         = new Line(null, Integer.MAX_VALUE);

        visitedRootMoveCount  = 0;

        for(MoveChain nextMove: moves)
        {
            Line markResult;
            Line currentMark;

            rules.makeMove(nextMove);
            int score = evaluator.scoreMove(rules.board, side, side.opposite(), 0);

            currentMark = new Line(new Line(), nextMove, score);
            // search only rebinds its own parameters, so every root move sees alpha as the best
            // line so far and beta as MAX_VALUE.
            markResult = search(currentMark, aDepth - 1, side.opposite(), mark, betaMark, 1);
            rules.undoMove(nextMove);

            // Only results with a move or reply can win, and only by a strictly higher score, so
            // ties keep the earlier root move.
            if((markResult.move != null) || (markResult.reply != null))
            {
                if(mark.score < markResult.score)
                    mark = markResult;
            }

            // Reduce the depth when a third of the root moves took too long
            if(rootMoveCount >= 3 && aDepth > 3 && rootNodeLimit > 0)
            {
                visitedRootMoveCount++;
                // With 9 root moves and a node limit of 10000, limit is 3. Depth drops after the
                // 3rd move if the snapshot value exceeds 3333, after the 6th if it exceeds 6666,
                // and after any later move if it exceeds 10000.
                int limit = rootMoveCount / 3;

                if(!budget.snapshotTaken) {
                    budget.lastSnapshot = budget.snapshot();
                    budget.snapshotTaken = true;
                }

                if(limit == visitedRootMoveCount && (int) budget.snapshot().value > rootNodeLimit / 3) {
                    aDepth--;
                } else if(visitedRootMoveCount == limit * 2 && (int) budget.snapshot().value > (rootNodeLimit * 2) / 3) {
                   aDepth--;
                } else if(visitedRootMoveCount > limit * 2 && (int) budget.snapshot().value > rootNodeLimit) {
                   aDepth--;
                }

                budget.stop();
            }
        }

        return mark.move != null ? mark.move : mark.reply;
    }

    /**
     * Minimizes at nodes where the opponent of this.side moves and maximizes at nodes where
     * this.side moves. When the window closes it returns a bound Line, whose score may come from a
     * sibling branch.
     */
    public Line search(Line line, int depth, Side side, Line alphaMark, Line betaMark, int nodeLevel) throws Exception {
        List<MoveChain> moves = rules.legalMoves(side);
        int count = moves.size();

        if(count > extensionThreshold)
            depth--;

        if(side != this.side) {
            if(count == 0) {
                // At level 3 this is -99998; this.side with no moves gets the mirror value 99998
                // below.
                return new Line(line, null, nodeLevel - 100000 + 1);
            }
            else {
                for(MoveChain nextMove: moves)
                {
                    Line result;
                    rules.makeMove(nextMove);

                    // At depth 0 the board after the move is scored directly, always for
                    // this.side, with the next mover passed as nextSide.
                    if(depth <= 0) {
                        result = new Line(line, nextMove, evaluator.scoreMove(rules.board,  this.side, side.opposite(), nodeLevel + 1));
                    }
                    else {
                        result = search(new Line(line, nextMove, 0), depth, side.opposite(), alphaMark, betaMark, nodeLevel + 1);
                    }

                    rules.undoMove(nextMove);

                    // undoMove has already run, so returning alpha on cutoff leaves the board
                    // restored; the remaining moves are skipped.
                    if(betaMark.score > result.score) {
                        betaMark = result;
                    }

                    if(alphaMark.score >= betaMark.score) {
                         return alphaMark;
                    }
                }
            }

            return betaMark;
        }
        else
        {
            if(count == 0)
            {
               return new Line(line, null, 100000 - nodeLevel - 1);
            }
            else
            {
                for(MoveChain nextMove: moves)
                {
                    Line result;
                    rules.makeMove(nextMove);

                    if(depth <= 0)
                    {
                        result = new Line(line, nextMove, evaluator.scoreMove(rules.board,  this.side, side.opposite(), nodeLevel + 1));
                    }
                    else {
                        result = search(new Line(line, nextMove, 0), depth, side.opposite(), alphaMark, betaMark, nodeLevel + 1);
                    }

                    rules.undoMove(nextMove);

                    // Maximizing mirror of the loop above: it keeps the highest result and returns
                    // beta once alpha reaches it.
                    if(alphaMark.score < result.score) {
                        alphaMark = result;
                    }

                    if(alphaMark.score >= betaMark.score) {
                        return betaMark;
                    }
                }
            }

            return alphaMark;
        }
    }
}
