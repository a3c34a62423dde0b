/*
 * Abstract checkers rules over a board: the outcome test, hop generation, making and unmaking
 * hops, move lookup, and whole-chain legality and play. The three concrete methods at the end only
 * forward to the abstract chain-level ones, so a subclass implements those.
 */
package go.board.tree;

import go.board.model.Outcome;
import go.board.model.Point;
import go.board.model.Side;

import java.util.List;

/**
 * Rules over a board. The chain-level delegates are what Searcher calls.
 */
public abstract class Engine {
	public Board board;

	public abstract Outcome gameOutcome(List<Move> moves, Side nextSide, GameTree tree);

	public abstract List<Move> generateMoves(Side side, Square square, MoveDirection filter);

	/**
	 * Player.play passes continueBeat as false and makes each hop of a chain separately.
	 */
	public abstract List<Move> makeMove(Move move, boolean continueBeat) throws Exception;

	public abstract void unmakeMove(Move move);

	public abstract Move findMove(List<Move> moves, Point from, Point to);

	public abstract List<MoveChain> legalSequences(Side side) throws Exception;

	public abstract void applySequence(MoveChain chain) throws Exception;

	public abstract void undoSequence(MoveChain chain);

	public List<MoveChain> legalMoves(Side side) throws Exception {
		return legalSequences(side);
	}

	public void makeMove(MoveChain chain) throws Exception {
		applySequence(chain);
	}

	public void undoMove(MoveChain chain) {
		undoSequence(chain);
	}
}
