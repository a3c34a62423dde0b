/*
 * Contract for scoring a board for one side, given the next side to move and the search depth.
 */
package go.board.tree;

import go.board.model.Side;

public interface Scorer {

	public int scoreMove(Board board, Side side, Side nextSide, int nodeLevel);
}
