/*
 * Counts one side's pieces and kings on a board; pieces and total hold the same number, and the
 * men count is pieces minus kings.
 */
package go.board.tree;

import go.board.model.Side;

/**
 * Piece counts of one side: pieces (also total) and kings, plus the scores the evaluators fill.
 */
public class Stats {
	public int pieces, total, kings, score, evaluation;

	public Stats() {
	}

	public Stats(Board board, Side side) {
		for (Square sq : board.findSquares(side))
			if (sq.piece.promoted)
				kings++;
		pieces = total = board.findSquares(side).size();
	}

	public int getCount() {
		return pieces;
	}

	public int getKingCount() {
		return kings;
	}

	public int getMenCount() {
		return pieces - kings;
	}

	public int men() {
		return pieces - kings;
	}
}
