/*
 * Wraps GameStateChecker for one position and registers itself as that position's engine, so the
 * position and the checker refer to each other. Moves are generated for one square at a time, and
 * a capture is made one hop at a time.
 */
package app.game.board.engine;

import go.board.model.Side;
import go.board.tree.Move;
import go.board.tree.MoveDirection;
import go.board.tree.Position;
import go.board.tree.Square;
import search.GameStateChecker;

import java.util.List;

/**
 * Give-away rules over a puzzle position, one hop at a time.
 */
public class MoveEngine extends GameStateChecker {
	public Position position;

	public MoveEngine(Position position) throws Exception {
		super(position);
		this.position = position;
		position.engine = this;
	}

	public List<Move> getMoves(Side side, Square square, MoveDirection filter) {
		return generateMoves(side, square, filter);
	}

	/**
	 * Makes one hop: the further captures of the same piece, or null when the turn is over and
	 * the captured pieces have left the board.
	 */
	public List<Move> makeMove(Move move) throws Exception {
		List<Move> next = makeMove(move, true);
		// Captured pieces stay on the board through a multi-hop capture and are removed together
		// only when the turn ends; taken is then cleared for the next turn.
		if (next == null) {
			for (Move capture : taken)
				board.squareAt(capture.captured).piece = null;
			taken.clear();
		}
		return next;
	}
}
